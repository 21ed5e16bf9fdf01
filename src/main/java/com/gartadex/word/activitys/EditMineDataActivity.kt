/*
 * Shows a profile-editing screen for the signed-in user, with an avatar, a user name, a signature,
 * a save button and a logout button. On creation it reads the stored token, fetches the user info
 * on the IO dispatcher and fills the views on the main dispatcher. Choosing a picture only records
 * its cropped path in imgUrl. Saving then either sends the text fields with an empty byte array,
 * or first turns the chosen picture into a 256 by 256 PNG and hands its bytes on for submission.
 */
package com.gartadex.word.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.gartadex.lib_base.utils.GlideEngine
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.word.App
import com.gartadex.word.MainActivity
import com.gartadex.word.R
import com.gartadex.word.net.Api
import com.gartadex.word.utils.ActivityManager
import com.gartadex.word.utils.SaveUtils
import com.gartadex.word.utils.baserecycler.GlideUtils
import com.gartadex.word.utils.dialog.PopUpDialog

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditMineDataActivity : BaseActivity() {

    /**
     * Stays null until a picture is picked; afterwards it holds the cropped file path that
     * saveData decodes.
     */
    var imgUrl: String? = null
    /**
     * Built in initView and shown by saveData only when an avatar has to be processed, so initView
     * must run before the save button can be used.
     */
    internal var loadDialog: Dialog? = null

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, EditMineDataActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.act_edit_mine_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    /**
     * initView runs first, so the dialog and click listeners exist before initData starts its
     * background load.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()

        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        loadDialog!!.setCanceledOnTouchOutside(false)

        findViewById<RelativeLayout>(R.id.headClick).setOnClickListener {
            selectImg()
        }
        findViewById<Button>(R.id.saveClick).setOnClickListener {
            saveData()
        }
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.logoutClick).setOnClickListener {
            logOut()
        }
    }

    private fun initData() {
        // The same preference file and key are read again in saveData and cleared in logOut.
        val token = SPUtil.getString(mContext, "apptoken", "apptoken_key")

        // The user info call runs on IO, and a nested Main launch is used for the view updates,
        // because views may only be touched on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val userInfoData = App.instance.obtainUserInfo(token).data

            lifecycleScope.launch(Dispatchers.Main) {

                // An avatar that is null or empty falls back to the bundled default image.
                if (!TextUtils.isEmpty(userInfoData?.avatar)) {
                    GlideUtils.loadCircleImage(findViewById(R.id.headImg), userInfoData?.avatar)
                } else {
                    findViewById<ImageView>(R.id.headImg)!!.setImageResource(R.drawable.head_def_img)
                }

                // An empty name or introduction leaves the matching field with its layout text and
                // does not overwrite it.
                if (!TextUtils.isEmpty(userInfoData?.name)) {
                    findViewById<EditText>(R.id.usernameEdit)!!.setText(userInfoData?.name)
                }

                if (!TextUtils.isEmpty(userInfoData?.introduction)) {
                    findViewById<EditText>(R.id.signatureEdit)!!.setText(userInfoData?.introduction)
                }
            }
        }
    }

    /**
     * Opens the gallery for images only and allows exactly one choice, which returns at once.
     * Cropping with a circular dimmed overlay and compression are enabled, and the camera is
     * turned off.
     */
    private fun selectImg() {
        PictureSelector
            .create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_default_style)
            .isWeChatStyle(true)
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .isReturnEmpty(false)
            //屏幕方向
            .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .isCamera(false)
            .isZoomAnim(true)
            //裁剪
            .isEnableCrop(true)
            .isCompress(true)
            .synOrAsy(true)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(true)
            .cutOutQuality(90)
            .minimumCompressSize(100)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>) {
                    for (item in result) {
                        // Single selection gives one item here; its crop path replaces any earlier
                        // choice and is shown as a circle right away.
                        imgUrl = item.cutPath
                        Glide.with(mContext)
                            .load(imgUrl)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(findViewById<ImageView>(R.id.headImg)!!)
                    }
                }

                // Cancelling leaves imgUrl unchanged, so an earlier choice is still uploaded on
                // save.
                override fun onCancel() {}
            })
    }

    private fun logOut() {

        // deleteAccount runs on IO. Only after it returns does the main-thread block show the
        // toast saying the deletion request was submitted, and then clear the session.
        lifecycleScope.launch(Dispatchers.IO) {
            App.instance.deleteAccount()
            lifecycleScope.launch(Dispatchers.Main) {
                ToastUtil.showShort(mContext, "账号注销申请已提交，24小时内注销完毕，重新登录将会取消注销操作")
                // The token is cleared and pay_status is reset before all activities close and the
                // main screen starts, so the new screen starts with no token.
                SPUtil.save(mContext, "apptoken", "apptoken_key", null)
                SPUtil.save(mContext, "pay_status", "pay_status_key", "0")
                finish()
                ActivityManager.exit() // 关闭所有activity
                MainActivity.startActivity(mContext) // 启动主页
            }
        }
    }

    /**
     * Reads the token and both text fields at click time, so any edits made since initData are
     * included.
     */
    private fun saveData() {
        val token = SPUtil.getString(mContext, "apptoken", "apptoken_key")
        val userName = findViewById<EditText>(R.id.usernameEdit).text.toString()
        val signature = findViewById<EditText>(R.id.signatureEdit).text.toString()

        if (imgUrl.isNullOrBlank()) {
            // With no picked image, no file work happens, no loading dialog is shown, and an empty
            // byte array goes in place of image bytes.
            saveEdit(token, userName, signature, byteArrayOf())
        } else {
            loadDialog!!.show()

            // The file name is the current time in milliseconds, so name "123" yields
            // App.outPutPath + "/123.png" below.
            val picName = System.currentTimeMillis().toString()
            // Filled on the IO thread with the saved avatar's bytes, read on the main thread
            val readFile = AtomicReference<ByteArray?>()

            lifecycleScope.launch(Dispatchers.IO) {
                val bitMap = BitmapFactory.decodeFile(imgUrl)
                // The image is always scaled to 256 by 256 with filtering, even if that stretches
                // a non-square crop.
                val avatar = Bitmap.createScaledBitmap(bitMap, 256, 256, true)
                SaveUtils.savePhotoToSDCard(mContext, avatar, App.outPutPath, picName)
                val file = File(App.outPutPath + "/" + picName + ".png")
                // The bytes are stored before the Main launch below is created, so
                // SubmitEditWithAvatar receives a reference that is already filled.
                readFile.set(SaveUtils.readFile(file))


                // This launch is started from inside the IO coroutine, and it passes the activity,
                // the token, both texts and the byte reference to SubmitEditWithAvatar.
                lifecycleScope.launch(
                    Dispatchers.Main,
                    block = SubmitEditWithAvatar(
                        this@EditMineDataActivity,
                        token,
                        userName,
                        signature,
                        readFile
                    )
                )
            }
        }
    }

    /**
     * Both save paths can end here; it runs EditUserInfoRequest on IO and passes it the token,
     * name, image bytes, signature and this activity.
     */
    internal fun saveEdit(
        token: String,
        userName: String,
        signature: String,
        readFile: ByteArray
    ) {
        lifecycleScope.launch(
            Dispatchers.IO,
            block = EditUserInfoRequest(token, userName, readFile, signature, this)
        )
    }

}
