/*
 * Shows a page of five tappable rows for rating the app, more apps, sharing, feedback and about
 * info. onCreateView loads an ad, inflates more_app_layout, binds each row to a field and
 * registers the fragment as their click listener. onClick then hands each tap to RateUs,
 * AppActions or AdManager, passing the fragment's current context or activity.
 */
package com.lorvirel.pdfcreator.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.pdf.creator.ui.notifications.NotificationsViewModel
import com.lorvirel.pdfcreator.R
import extras.actions.AppActions
import engine.core.AdManager
import extras.ads.RateUs

class NotificationsFragment : Fragment(),View.OnClickListener {

    var rateUsLayout:RelativeLayout?=null
    var moreAppsLayout:RelativeLayout?=null
    var shareAppLayout:RelativeLayout?=null
    var feedbackLayout:RelativeLayout?=null
    var aboutUsLayout:RelativeLayout?=null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        AdManager.getInstance().loadAd(getActivity() , false)
        var notificationsViewModel = ViewModelProviders.of(this).get(NotificationsViewModel::class.java)
        val root = inflater.inflate(R.layout.more_app_layout, container, false)

        rateUsLayout = root.findViewById(R.id.click_rate_us)
        moreAppsLayout = root.findViewById(R.id.click_more_apps)
        shareAppLayout = root.findViewById(R.id.click_share_app)
        feedbackLayout = root.findViewById(R.id.click_feedback)
        aboutUsLayout = root.findViewById(R.id.click_about_us)

        // The ?. calls skip any row that findViewById returned as null rather than throwing.
        rateUsLayout?.setOnClickListener( this)
        moreAppsLayout?.setOnClickListener( this)
        shareAppLayout?.setOnClickListener( this)
        feedbackLayout?.setOnClickListener( this)
        aboutUsLayout?.setOnClickListener( this)

        return root
    }

    override fun onClick(view: View?) {
        // A null view or an id not listed here matches no branch, so the tap does nothing.
        when(view?.id){
            R.id.click_rate_us  -> {
                // A new RateUs or AppActions object is created on every tap; context is the
                // fragment's current context, which is null once the fragment is detached.
                RateUs().showRateDialog(context)
            }
            R.id.click_more_apps  -> {
                AppActions().openMoreApps(context)
            }
            R.id.click_share_app  -> {

                AppActions().shareApp(context)
            }
            R.id.click_feedback  -> {
                           AppActions().sendFeedback(context)

            }
            R.id.click_about_us  -> {

                // About Us goes through AdManager with the hosting activity rather than through
                // AppActions with the context.
                AdManager.getInstance().showAboutUs(getActivity());
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
