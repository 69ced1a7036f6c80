/*
 * Shows the converted files, filtered by the value stored under "filterdata" in PreferenceStore.
 * Each load is a new GalleryLoader run that gets the empty-state view, the RecyclerView and the
 * current filter. The filter row opens FilterPrompt for a result, and a returned value is saved
 * and shown as the filter label. onResume reloads the list once when the delete_prompt flag is
 * set, then clears the flag.
 */
package com.lorvirel.pdfcreator.ui.converted

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import ads.manager.Ads
import app.files.GalleryLoader
import app.home.HomeViewModel
import app.prefs.PreferenceStore
import com.lorvirel.pdfcreator.R
import com.lorvirel.pdfcreator.filter.FilterPrompt
import pdf.files.PdfFileUtils

class ConvertedFragment: androidx.fragment.app.Fragment() {

    private var recyclerView: RecyclerView? = null
    private var filterLayout: RelativeLayout? = null
    private var filterNameView: TextView? = null
    private var noFileView: TextView? = null
    /**
     * Assigned in onCreateView. onResume dereferences it with !!, which relies on the view having
     * been created first.
     */
    private var filterStore: PreferenceStore? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View? {
        Ads.getInstance().loadFullScreenAds(activity,false)
        ViewModelProviders.of(this).get(HomeViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_home, container, false)

        recyclerView = root.findViewById(R.id.recycler_View)
        filterLayout = root.findViewById(R.id.filter)
        noFileView = root.findViewById(R.id.no_file_found)
        filterNameView = root.findViewById(R.id.filter_name)
        filterStore = PreferenceStore(activity)
        filterNameView?.text = PdfFileUtils.getFilterLabel(filterStore?.getString("filterdata"))
        // The first load uses whatever filter was stored by an earlier choice.
        GalleryLoader(noFileView,activity,recyclerView,filterStore?.getString("filterdata"),"IS_FROM_GALLERY").execute()

        filterLayout?.setOnClickListener {
            startActivityForResult(Intent(activity, FilterPrompt::class.java).putExtra("isFrom", "Filteroption"),
                1870)

        }

        return root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("ConvertedFragment.onActivityResult jahjfahsdjfhajds "+resultCode)
        // FilterPrompt must finish with result code 1870 rather than RESULT_OK. Any other result
        // code leaves the list and label untouched.
        if (requestCode == 1870 && resultCode == 1870) {
            println("ConvertedFragment.onActivityResult jahjfahsdjfhajds "+resultCode)
            val result = data?.getStringExtra("FILTER_VALUE")
            // result!! throws when data or the FILTER_VALUE extra is missing. A value containing
            // "cancel", for example "cancel", keeps the stored filter and label but still reloads
            // the list with the old filter.
            if (!result!!.contains("cancel")) {
                filterStore?.setString("filterdata",result)
                filterNameView?.text = PdfFileUtils.getFilterLabel(result)
                println("ConvertedFragment.onActivityResult ioioioioi>>> "+result)
                // The filter is read back from the store, which now holds the value just saved.
                GalleryLoader(noFileView,activity,recyclerView,filterStore?.getString("filterdata"),"IS_FROM_GALLERY").execute()

            }else{
                GalleryLoader(noFileView,activity,recyclerView,filterStore?.getString("filterdata"),"IS_FROM_GALLERY").execute()
            }


        }

    }

    override fun onResume() {
        super.onResume()

        // Reload the list after files were deleted elsewhere
        if (filterStore!!.getBoolean("delete_prompt")) {
            // The flag is cleared after the reload, so later resumes skip reloading until
            // something sets it again.
            GalleryLoader(noFileView, activity, recyclerView, filterStore?.getString("filterdata"), "IS_FROM_GALLERY").execute()
            filterStore?.setBoolean("delete_prompt",false)
        }
    }
}
