/*
 * Base activity that builds the content view, with an optional toolbar overlay and immersion bar,
 * and then hands control to the subclass. onCreate runs setLayout, then the subclass's
 * onPageCreate, then setListeners, so getViewModel is first called after onPageCreate returns. The
 * ViewModel's loadState drives a single progress dialog and error toasts. Permission results are
 * passed to EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied here.
 * Status bar helpers set the bar colour and icon contrast on API 23 and above.
 */
package com.galreren.ChongQingMassCulture.Base

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import com.galreren.ChongQingMassCulture.CustomView.CustomProgressDialog
import com.galreren.ChongQingMassCulture.Network.LoadState
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.Utils.LogUtil
import com.galreren.ChongQingMassCulture.Utils.StatusBarUtil
import com.gyf.immersionbar.ImmersionBar
import pub.devrel.easypermissions.EasyPermissions

/**
 * Activity基类
 */
abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {


    /**
     * Holds at most one progress dialog, which showLoading and hideLoading cancel and clear.
     */
    var dialog: CustomProgressDialog? = null

    //日志tag，用于子类调用
    val TAG = javaClass.name


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning 0 skips the layout and the immersion bar, but onPageCreate and the loadState
        // observer still run.
        if (getLayoutId() != 0) {
            setLayout(getLayoutId())
            if (isImmersionBarEnabled()) {
                initImmersionBar()
            }
        }

        onPageCreate(savedInstanceState)

        initViews()
        setListeners()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Lets EasyPermissions map the raw result onto this activity's PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }




    /**
     * 初始化视图，一般处理一些样式上的东西
     */
    private fun initViews() {

    }

    /**
     * 设置监听事件，注意通过viewModel操作数据
     */
    private fun setListeners() {
        // The activity is the lifecycle owner. Loading shows the dialog, Success hides it, and
        // Fail hides it and toasts msg.
        getViewModel().loadState.observe(
            this,
            Observer {
                when (it) {
                    is LoadState.Loading -> {
                        showLoading()

                    }
                    is LoadState.Success -> {
                        hideLoading()
                    }
                    is LoadState.Fail -> {
                        hideLoading()
                        Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            })

    }


    abstract fun onPageCreate(savedInstanceState: Bundle?)

    /**
     * Must return a ready ViewModel by the time onPageCreate has finished.
     */
    protected abstract fun getViewModel(): BaseViewModel

    protected abstract fun getLayoutId(): Int

    protected abstract fun getUseDefaultHeader(): Boolean

    protected abstract fun getUseDefaultLoading(): Boolean


    /**
     * layout解析转换
     */
    private fun setLayout(layoutId: Int) {

        // The content fills the frame with a top margin equal to toolbar_height, and the toolbar
        // is added with that height. With 144px, the toolbar covers 0–144 and the content starts
        // at y=144.
        if (getUseDefaultHeader()) {
            //初始化Layout
            //布局参数
            val layoutHead = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )

            //头布局
            val toolbarView = View.inflate(this, R.layout.applayout_toolbar, null)
            val layoutHeadTool = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.toolbar_height)
            )
            layoutHead.topMargin = resources.getDimensionPixelSize(R.dimen.toolbar_height)



            //页面内容
            val contentView = View.inflate(this, layoutId, null)
            setContentView(contentView, layoutHead)
            // Added after setContentView, so the toolbar sits over the content inside the same
            // content frame.
            addContentView(toolbarView, layoutHeadTool)
        } else {

            setContentView(layoutId)

        }


    }

    fun showLoading() {
        // With the default loading turned off nothing is shown, yet hideLoading still cancels any
        // existing dialog.
        if (getUseDefaultLoading()){
            // Repeated Loading states replace the current dialog, so two are never stacked.
            dialog?.let {
                it.cancel()
                dialog = null
            }
            dialog = CustomProgressDialog.createDialog(this)
            dialog?.let {
                it.show()
            }
        }
    }

    fun hideLoading() {
        dialog?.let {
            it.cancel()
            dialog = null
        }


    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.makeLog("权限${perms}", "请求权限被拒绝")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.makeLog("权限${perms}", "请求权限被赋予")
    }


    /**
     * Activity沉浸式入口
     */
    protected open fun isImmersionBarEnabled(): Boolean {
        return false
    }




    fun initTransparentStatusBar() {
        //透明状态栏
        StatusBarUtil.transparencyBar(this)
    }


    /**
     * 大于23可用
     * 根据SDK版本使用
     * @param color
     */
    fun setStatusBar(color: Int) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //取消设置透明状态栏，使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //设置状态栏颜色
            window.statusBarColor = color
            // White (luminance 1.0) gets dark icons; black (0.0) falls to the else branch.
            if (isLightColor(color)) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Writing 0 also clears every other visibility flag set before.
                window.decorView.systemUiVisibility = 0
            }
        }
    }

    /**
     * 大于23可用
     *
     * 直接使用
     *
     * @param dark
     * true 黑色
     * false 白色
     */
    fun setStatusBarColor(dark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                // true gives dark icons and lets content draw behind the status bar.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }


    /**
     * 计算颜色深浅
     *
     * @param color
     * @return
     */
    private fun isLightColor(color: Int): Boolean {
        // calculateLuminance returns 0 to 1, so 0.5 is the midpoint between dark and light.
        return ColorUtils.calculateLuminance(color) >= 0.5
    }


    /**
     * 初始化沉浸式布局
     */
    protected open fun initImmersionBar() {
        // Open so subclasses can configure the bar beyond the defaults.
        ImmersionBar.with(this).init()
    }
}
