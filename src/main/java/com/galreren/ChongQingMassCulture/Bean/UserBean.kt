package com.galreren.ChongQingMassCulture.Bean

import com.galreren.ChongQingMassCulture.Base.BaseBean

/**
 * 用户信息
 */
data class UserBean(
        /**
         * 用户备注
         */
        var userRemark: String? = null,

        /**
         * 团体人数
         */
        var teamUserSize: String? = null,

        /**
         * 城市
         */
        var userCity: String? = null,

        /**
         * 密码
         */
        var userPwd: String? = null,

        /**
         * qq号
         */
        var userQq: String? = null,

        /**
         * 用户是否是登录状态
         */
        var userIsLogin: String? = null,

        /**
         * 邮箱
         */
        var userEmail: String? = null,

        /**
         * 身份证号
         */
        var userCardNo: String? = null,

        /**
         * 用户类型
         */
        var userType: String? = null,

        /**
         * 用户详细住址
         */
        var userAddress: String? = null,

        /**
         * 用户手机号
         */
        var userMobileNo: String? = null,

        /**
         * 用户id
         */
        var userId: String? = null,

        /**
         * 用户姓名
         */
        var userName: String? = null,

        /**
         * 用户头像地址
         */
        var userHeadImgUrl: String? = null,

        /**
         * 地区
         */
        var userArea: String? = null,

        /**
         * 用户的积分
         */
        var userIntegral: String? = null,

        /**
         * 评论状态
         */
        var commentStatus: String? = null,

        /**
         * 注册码
         */
        var registerCode: String? = null,

        /**
         * 电话号
         */
        var userTelephone: String? = null,

        /**
         * 注册次数
         */
        var registerCount: String? = null,

        /**
         * 用户昵称
         */
        var userNickName: String? = null,

        /**
         * 用户出生年月日
         */
        var userBirth: String? = null,

        /**
         * 省份
         */
        var userProvince: String? = null,

        /**
         * 用户性别
         */
        var userSex: String? = null,

        /**
         * 注册来源
         */
        var registerOrigin: String? = null,

        /**
         * 用户是否被禁用
         */
        var userIsDisable: String? = null,

        /**
         * 用户年龄
         */
        var userAge: String? = null

): BaseBean()
