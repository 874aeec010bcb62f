/*
 * Shows one trip's booking page in a WebView with its own toolbar and pull-to-refresh.
 * onCreateView binds views, wires back and refresh handling, reads the trip id from the arguments,
 * then loads the page with presenter-built headers. Page start and finish callbacks drive the
 * refresh spinner.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.bookIt

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment

class DTBookItFragmentView : BaseFragment(), DTBookItFragmentContract.View {


    //CLASS SCOPE
    private var dTBookItFragmentPresenter : DTBookItFragmentContract.Presenter = DTBookItFragmentPresenter(this)
    private var tripUid: String? = null

    @BindView(R.id.webView)
    lateinit var bookItWebView: WebView

    @BindView(R.id.toolbar_actionbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.swipe_WebView_container)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * ButterKnife.bind must run first because every later step touches the lateinit views, and
     * grabTripUidBundle must precede loadBookWebsite so the uid lands in the URL.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewIdentifier = R.layout.fragment_dreamtrip_book_it_fragment_view
        val view = inflater.inflate(viewIdentifier, container, false)
        ButterKnife.bind(this, view)
        setToolBar()
        handleOnBackPressedForFragment()
        handleSwipeRefreshLogic()
        swipeRefreshLayout.isRefreshing = true
        grabTripUidBundle()
        loadBookWebsite()
        return view
    }


    private fun setToolBar() {
        context?.let {
            val mainActivity = activity as AppCompatActivity
            mainActivity.setSupportActionBar(toolbar)
            mainActivity.supportActionBar?.title = it.resources.getString(R.string.book_it)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationOnClickListener {
                activity?.let {
                    it.onBackPressed()
                }
            }
        }

    }

    /**
     * Runs on creation and on each swipe refresh, so every call rebuilds headers from the current
     * token, reapplies settings and installs a fresh WebViewClient.
     */
    private fun loadBookWebsite() {

        val bookItHeader = dTBookItFragmentPresenter.assembleBookItHeader(context!!) // TODO Potential null pointer

        bookItWebView.settings.javaScriptEnabled = true
        bookItWebView.settings.domStorageEnabled = true
        bookItWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT


        // mixedContentMode and setAcceptThirdPartyCookies exist only from Lollipop on, hence the
        // check; http content inside the page is blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bookItWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptThirdPartyCookies(bookItWebView, true)
        }

        //TODO: - Remove hard coded links for booking page
        val bookingUrl = "https://booking.example//gateway/booking_page/$tripUid"
        // The host is kept so the client below can tell booking-site links from outside ones; with
        // no uid argument the template writes the text null into the path.
        val bookingHost = Uri.parse(bookingUrl).host
        bookItWebView.loadUrl(bookingUrl, bookItHeader)

        bookItWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                val host = uri.host
                if (host != null && host.equals(bookingHost, ignoreCase = true) && "https".equals(uri.scheme, ignoreCase = true)) {
                    view.loadUrl(url, bookItHeader)
                } else {
                    view.loadUrl(url)
                }
                // Returning true tells the WebView this client has started the load itself.
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                swipeRefreshLayout.isRefreshing = true
            }
        }

    }

    //GRABS THE UID BUNDLE
    private fun grabTripUidBundle() {
        // With no arguments tripUid keeps its current value, null on first creation.
        if(arguments != null) {
            tripUid = arguments!!.getString("uid")
        }
    }

    private fun handleSwipeRefreshLogic(){
        swipeRefreshLayout.setOnRefreshListener {
            loadBookWebsite()
        }
    }

    override fun setPresenter(presenter: DTBookItFragmentContract.Presenter) {
        this.dTBookItFragmentPresenter = presenter
    }

    private fun handleOnBackPressedForFragment() {

        // Tied to viewLifecycleOwner, so the callback goes away with this view; the toolbar's up
        // arrow reaches it through onBackPressed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                fragmentManager!!.popBackStack()
            }
        })

    }


}
