/*
 * Shows a dashboard of six tappable layouts, each of which opens a PDF tool screen. onCreateView
 * loads an ad, inflates the layout, binds the six RelativeLayout fields and registers the fragment
 * as their shared click listener, so onClick dispatches on the tapped view's id. The image option
 * is gated by isPermissionGranted, and most other options call showAd after starting their screen.
 * The two document options start DocumentFetchingActivity for a result under
 * DOCUMENT_REQUEST_CODE, and onActivityResult reads the returned path from the EXTRA_TEXT extra
 * and prints it.
 */
package com.lorvirel.pdfcreator.ui.dashboard

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.pdf.creator.BaseFragment
import app.common.ExtractOptions
import app.dashboard.DashboardViewModel
import com.lorvirel.pdfcreator.R
import com.lorvirel.pdfcreator.excel.DocumentFetchingActivity
import com.lorvirel.pdfcreator.extract.ExtractPdfToImageActivity
import com.lorvirel.pdfcreator.gallery.PasswordPageActivity
import com.lorvirel.pdfcreator.scroolview.DragAndDropActivity
import engine.core.AdManager

class DashboardFragment : BaseFragment() ,View.OnClickListener {

    private lateinit var dashboardViewModel: DashboardViewModel
    var converImageToPdfLayout:RelativeLayout?=null
    var convertExcelToPdfLayout:RelativeLayout?=null
    var addPasswordLayout:RelativeLayout?=null
    var removePasswordLayout:RelativeLayout?=null
    var extractPdfLayout:RelativeLayout?=null
    var convertTextToPdfLayout:RelativeLayout?=null
    /**
     * Request code shared by both DocumentFetchingActivity launches; onActivityResult matches on
     * it to pick out their replies.
     */
    private val DOCUMENT_REQUEST_CODE = 7676;

    init {
        // Two lists are created here and never used
        java.util.ArrayList<Any>()
        java.util.ArrayList<Any>()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("DashboardFragment.onActivityResult hihihih")

        // Only successful replies to the document launches are read; other request codes and
        // cancelled results do nothing past the superclass call.
        if (requestCode == DOCUMENT_REQUEST_CODE && resultCode == RESULT_OK){
            val docPath = data!!.getStringExtra(Intent.EXTRA_TEXT)
            println("MessageConversion.onActivityResult doc path $docPath")
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AdManager.getInstance().loadAd(getActivity(), false);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // survives view recreation such as rotation.
        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_dashboard, container, false)
        converImageToPdfLayout= root.findViewById(R.id.convert_image_to_pdf)
        convertExcelToPdfLayout= root.findViewById(R.id.convert_excel_to_pdf)
        convertTextToPdfLayout= root.findViewById(R.id.convert_text_to_pdf)
        addPasswordLayout= root.findViewById(R.id.add_password)
        removePasswordLayout= root.findViewById(R.id.remove_password)
        extractPdfLayout= root.findViewById(R.id.extract_pdf)
        dashboardViewModel.text.observe(viewLifecycleOwner, Observer {
        })
        val extractOptions = ExtractOptions( )

        // The fields are set by findViewById just above, so these calls must run after inflation;
        // all six layouts share this fragment as their listener.
        converImageToPdfLayout!!.setOnClickListener(this)
        convertExcelToPdfLayout!!.setOnClickListener(this)
        convertTextToPdfLayout!!.setOnClickListener(this)
        addPasswordLayout!!.setOnClickListener(this)
        removePasswordLayout!!.setOnClickListener(this)
        extractPdfLayout!!.setOnClickListener(this)

        return root
    }
    override fun onClick(view: View?) {
        // With view?.id a null view yields null, which matches no branch, so the tap is ignored;
        // ids not listed here are ignored too.
        when(view?.id){

            R.id.convert_image_to_pdf ->{
                // Without the permission the tap only calls requestPermission and does not open
                // the screen, so the user must tap again after granting it.
                if(isPermissionGranted()){
                    startActivity(Intent(activity, DragAndDropActivity::class.java))

            }else{
                    requestPermission()
                }
            }
           R.id.convert_excel_to_pdf ->{

               // Both document options open DocumentFetchingActivity and differ only in the
               // from_option extra passed to it.
               startActivityForResult(Intent(getActivity(),DocumentFetchingActivity::class.java).putExtra("from_option","floting_attach_document"), DOCUMENT_REQUEST_CODE)
               // showAd is called right after starting the activity, not when its result comes
               // back.
               showAd(getActivity())
            }
            R.id.convert_text_to_pdf ->{

                startActivityForResult(Intent(getActivity(),DocumentFetchingActivity::class.java).putExtra("from_option","floting_attach_text"), DOCUMENT_REQUEST_CODE)
                showAd(getActivity())
            }
            R.id.add_password ->{

                // Adding and removing a password open the same PasswordPageActivity, told apart by
                // password_click set to encrypted or decrypted.
                startActivity(Intent(getActivity(),PasswordPageActivity::class.java).putExtra("password_click","encrypted"))
                showAd(getActivity())
            }

            R.id.remove_password ->{

                startActivity(Intent(getActivity(),PasswordPageActivity::class.java).putExtra("password_click","decrypted"))
                showAd(getActivity())


            }

            R.id.extract_pdf ->{

                // Extraction starts without a result request, so nothing from it comes back to
                // onActivityResult.
                startActivity(Intent(getActivity(),ExtractPdfToImageActivity::class.java))
                showAd(getActivity())

            }



        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
