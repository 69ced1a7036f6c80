/*
 * Hosts the bottom-navigation screens and turns the launch intent's click_value extra into a
 * navigation step or the start of another activity. onCreate connects the navigation view to the
 * NavController, handles that extra once, asks for permission, adds the banner view and starts an
 * update check, which onResume then resumes. Pressing back on the dashboard tab shows ads, and on
 * any other tab it returns to the dashboard. An update result other than RESULT_OK cancels the
 * update and loads the adaptive banner.
 */
package com.lorvirel.pdfcreator

import android.annotation.SuppressLint
import android.content.Intent
import android.view.KeyEvent
import android.widget.LinearLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvirel.pdfcreator.excel.DocumentFetchingActivity
import com.lorvirel.pdfcreator.extract.ExtractPdfToImageActivity
import com.lorvirel.pdfcreator.gallery.PasswordPageActivity
import com.lorvirel.pdfcreator.scroolview.DragAndDropActivity
import ads.listener.AdDisplayListener
import ads.manager.Ads
import ads.update.UpdateManager
import app.pdf.core.AdContent
import app.BaseActivity

class MainActivity : BaseActivity(), AdDisplayListener {
    private var bottomNav: BottomNavigationView? = null
    private var navController: NavController? = null
    private var adsBanner: LinearLayout? = null
    /**
     * Created at the end of onCreate, and used by onResume and onActivityResult, so it must be
     * assigned before either of them runs.
     */
    private lateinit var updateManager: UpdateManager
    private var clickValue:String? = null

    companion object {
        private const val UPDATE_REQUEST_CODE = 530
    }



    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        bottomNav = findViewById(R.id.nav_view)
        adsBanner = findViewById(R.id.adsbanner)
        navController = findNavController(R.id.nav_host_fragment)
        bottomNav?.setupWithNavController(navController!!)
        // A null extra means a plain launch, and no screen is opened.
        // On recreation the extra was already handled, so it is not read again.
        clickValue = if (savedInstanceState == null) intent.getStringExtra("click_value") else null
        println("MainActivity.onCreate mapper value is here>>> "+clickValue)
        // Open the screen requested by the launching intent
        when {
          clickValue == null -> { }
          clickValue!!.contentEquals("CONVERTED_FILES") -> {
              navController?.navigate(R.id.navigation_home)
          }
          clickValue!!.contentEquals("ADD_PASSWORD") -> {
              startActivity(Intent(this,PasswordPageActivity::class.java).putExtra("password_click","encrypted"))
          }
          clickValue!!.contentEquals("REMOVE_PASSWORD") -> {
              startActivity(Intent(this,PasswordPageActivity::class.java).putExtra("password_click","decrypted"))
          }
          clickValue!!.contentEquals("EXTRACT_PDF") -> {
              startActivity(Intent(this,ExtractPdfToImageActivity::class.java))
          }
          clickValue!!.contentEquals("IMAGE_TO_PDF") -> {
              if (isPermissionGranted()) {
                  startActivity(Intent(this, DragAndDropActivity::class.java))
              } else {
                  // Code 12345 is the one that onRequestPermissionsResult answers by opening
                  // DragAndDropActivity once permission is present.
                  requestPermission(12345)
              }
          }
          clickValue!!.contentEquals("TEXT_TO_PDF") -> {
              // Both document flows use request code 7676 and differ only in the from_option
              // extra; onActivityResult below acts only on UPDATE_REQUEST_CODE.
              startActivityForResult(Intent(this, DocumentFetchingActivity::class.java).putExtra("from_option","floting_attach_text"),7676)
          }
          clickValue!!.contentEquals("EXCEL_TO_PDF") -> {
              startActivityForResult(Intent(this, DocumentFetchingActivity::class.java).putExtra("from_option","floting_attach_document"),7676)
          }
      }
        // This check runs on every launch. An IMAGE_TO_PDF launch without permission therefore
        // requests it again here with code 123, and onRequestPermissionsResult does not act on
        // that code.
        if (!isPermissionGranted()) {
            requestPermission(123)
        }

        // The view from getBannerAds goes into the adsbanner container before the update check
        // starts.
        adsBanner?.addView(getBannerAds())
        updateManager = UpdateManager(this)
        updateManager.checkForUpdate(this)


    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission is checked again with isPermissionGranted instead of reading grantResults,
        // and only code 12345 leads to DragAndDropActivity.
        if (requestCode == 12345 && isPermissionGranted()) {
            startActivity(Intent(this, DragAndDropActivity::class.java))
        }
    }



    override fun onResume() {
        super.onResume()
        updateManager.resumeUpdate()

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                try {
                    // A null bottomNav falls to the else branch. An exception in either branch is
                    // caught and logged, after which super.onKeyDown handles the key as usual.
                    if (bottomNav != null && bottomNav!!.selectedItemId == R.id.navigation_dashboard) {
                        println("MainActivity.onKeyDown printtttt data>>0001 $keyCode")
                        Ads.getInstance().showInterstitial(this)
                        Ads.getInstance().launchAdsActivity(this, TransLaunchFullAdsActivity::class.java, AdContent.getInstance().head, AdContent.getInstance().text)
                        // Both back branches return false without reaching super.onKeyDown, so the
                        // default back handling is skipped.
                        return false
                    } else {
                        // From any other tab the first back press moves to the dashboard, and only
                        // a second press reaches the ad branch.
                        navController!!.navigate(R.id.navigation_dashboard)
                        return false
                    }
                } catch (e: Exception) {
                    println("MainActivity.onKeyDown printtttt data>>0002 ${e.message}")
                }

            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onAdShown() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the update code is handled here, so the results of the 7676 document requests are
        // not used.
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                updateManager.cancelUpdate()
                // onAdReady is called directly, so the adaptive banner still loads when the update
                // ends without RESULT_OK.
                onAdReady()
                println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_CANCELED $resultCode")
            } else {
                println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_OK $resultCode")
            }
        }
    }

    /**
     * Runs both as the AdDisplayListener callback and from onActivityResult, and each time asks
     * the Ads singleton to load an adaptive banner for this activity.
     */
    override fun onAdReady() {
        println("MainActivity.onUpdateNotAvailable hughjdsfghsdjhgjsdh ")
        Ads.getInstance().loadAdaptiveBanner(this)
    }
}
