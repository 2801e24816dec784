/*
 * Holds compile-time String constants shared across the app: URL scheme prefixes, key names for a
 * web page's title and URL or a dialog's text and image id, and fixed addresses of culture,
 * library and related external sites. Each is a const val in a companion object, so callers read
 * it as ConstantUtils.NAME and the value is inlined at compile time; changing one means
 * recompiling every user. The FileProvider authority at the end must match the provider authority
 * declared in the manifest, or FileProvider.getUriForFile rejects it.
 */
package com.galreren.ChongQingMassCulture.Utils

class ConstantUtils {
    companion object {
        /**
         * The scheme prefixes end with the colon but not the slashes.
         */
        const val HTTP: String = "http:"
        const val HTTPS: String = "https:"

        /**
         * These are key names, not values; whatever stores the title and URL must use the same
         * constants as whatever reads them.
         */
        const val WEB_TITLE: String = "web_title"
        const val WEB_URL: String = "web_url"

        const val DIALOG_CONTENT: String = "dialog_content"
        /**
         * The stored key string is dialog_id, so code that matches the literal must use that text.
         */
        const val DIALOG_IMG_ID: String = "dialog_id"

        /**
         * Key name under which a list of fragments is passed.
         */
        const val FRAGMENT_LIST: String = "fragment_list"

        /**
         * 界面链接
         */
        const val CULTURE_LINK_1: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/activity/list.html"
        /**
         * Culture-site pages; the news list pages share one path and differ only in the id query
         * value that selects a column.
         */
        const val CULTURE_LINK_2: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/venue/list.html"
        const val CULTURE_LINK_3: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/train/list.html"
        const val CULTURE_LINK_4: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/news/list.html?id=d03ec7ea4b7e40e280e54f248be4e805"
        const val CULTURE_LINK_5: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/news/list.html?id=3e1ed69da6e34c93a7c11c82793e68ce"
        const val CULTURE_LINK_6: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/index.html"
        const val CULTURE_LINK_7: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/news/list.html?id=d6c777ad1f624323a7f365f2e308d834"
        const val CULTURE_LINK_8: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/venue/map.html"
        const val CULTURE_LINK_9: String = "http://bigdata.wenhuayun.cn/c2b3c5f6c41c984adf574014bed7e17ab9b547cbeb6b10ee249d3a889ad72522/index.html"
        const val CULTURE_LINK_10: String = "http://chaoxing-mooc.chaoxing.com/mooc_free_login?v_key=ajEXc"
        const val CULTURE_LINK_11: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/news/list.html?id=1c52013687c54f8586c022ba6964d65e"
        const val CULTURE_LINK_12: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/news/list.html?id=010ed8e7670a45de877afbac6388814b"
        const val CULTURE_LINK_14: String = "http://hnyd.ctwenhuayun.cn/smxszwhg/web/voluntaryService/activity.html"
        /**
         * Library portal pages; several share pageId and wfwfid values and differ in appId or
         * typeId.
         */
        const val LIBRARY_LINK_1: String = "http://shimenlib.portal.chaoxing.com/page/31661/show"
        const val LIBRARY_LINK_2: String = "http://shimenlib.portal.chaoxing.com/engine2/general/more?appId=64755&pageId=31661&wfwfid=10469&websiteId=26036"
        const val LIBRARY_LINK_3: String = "http://shimenlib.portal.chaoxing.com/page/31955/show"
        const val LIBRARY_LINK_4: String = "http://www.sslibrary.com"
        const val LIBRARY_LINK_5: String = "http://203.0.113.10:8082/opac/index"
        const val LIBRARY_LINK_6: String = "http://shimenlib.portal.chaoxing.com/engine2/general/more?typeId=2151964&appId=64724&wfwfid=10469&pageId=31661&currentBranch=1"
        const val LIBRARY_LINK_7: String = "http://shimenlib.portal.chaoxing.com/engine2/general/2208346/detail?engineInstanceId=164193&pageType=1&pageId=31661"
        const val LIBRARY_LINK_8: String = "http://shimenlib.portal.chaoxing.com/engine2/general/more?appId=64740&pageId=31661&wfwfid=10469&websiteId=26036"
        const val LIBRARY_LINK_9: String = "http://shimenlib.portal.chaoxing.com/engine2/general/more?appId=64753&pageId=31661&wfwfid=10469&typeId=2152089&websiteId=26036"

        /**
         * Related external sites; entries mix http and https, and only some end in a slash.
         */
        const val BLOG_ROLL_1: String = "https://www.mct.gov.cn"
        const val BLOG_ROLL_2: String = "https://www.culturedc.cn"
        const val BLOG_ROLL_3: String = "http://whhlyt.hunan.gov.cn"
        const val BLOG_ROLL_4: String = "http://www.hns-whg.cn/"
        const val BLOG_ROLL_5: String = "http://hnggwhy.wentiyun.cn"
        const val BLOG_ROLL_6: String = "http://www.nlc.cn/"
        const val BLOG_ROLL_7: String = "http://www.library.hn.cn/"
        const val BLOG_ROLL_8: String = "http://www.cdtsg.com/"
        const val BLOG_ROLL_9: String = "http://www.culture.hn.cn/"
        const val BLOG_ROLL_10: String = "http://www.library.hn.cn/qtbk/ljzy/200911/t20091113_3599.htm"
        const val BLOG_ROLL_11: String = "http://hnggwhy.wentiyun.cn/allies-0.html"
        const val BLOG_ROLL_12: String = "http://www.library.hn.cn/gxgc/"
        const val BLOG_ROLL_13: String = "http://hnggwhy.wentiyun.cn/allies-1.html"

        /**
         * FileProvider authority
         */
        const val APP_AUTHORITY: String = "com.galreren.shimen_tv.fileprovider"
    }
}
