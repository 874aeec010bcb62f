/*
 * Shows a web page passed in through the fragment arguments inside a WebView, with a toolbar title
 * and pull-to-refresh. onCreateView binds the views, reads the link and title, sets up the toolbar
 * and back handling, and then starts the first load. loadWebsite applies the WebView settings,
 * loads the link and installs a client that keeps navigation inside the view. That client drives
 * the refresh spinner from page start and finish events. The back button and the toolbar's up
 * arrow both pop the fragment back stack.
 */
package com.calrinex.dreamtrips_lite.fragments.webView

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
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

class WebViewFragmentView : BaseFragment(), WebViewFragmentContract.View {


    @BindView(R.id.swipe_WebView_container)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.webView)
    lateinit var bookItWebView: WebView

    @BindView(R.id.toolbar_actionbar)
    lateinit var toolbar: Toolbar

    private var toolbarTitle: String? = null
    private var externalLink: String? = null


    /******************************************************************************************************************/
    //variables for instantiation:
    /******************************************************************************************************************/

    private var webViewPresenter: WebViewFragmentContract.Presenter = WebViewFragmentPresenter(this)

    /******************************************************************************************************************/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_webview_view, container, false)
        // The bound fields are lateinit, so this bind must run before any helper below touches
        // them.
        ButterKnife.bind(this, view)

        // Reads the arguments first so that setToolBar and loadWebsite see the title and the URL.
        grabWebViewBundle()
        setToolBar()
        handleOnBackPressedForFragment()
        handleSwipeRefreshLogic()
        // Shows the spinner at once; onPageFinished clears it when the first page is done.
        swipeRefreshLayout.isRefreshing = true
        loadWebsite()

        return view
    }

    /******************************************************************************************************************/

    override fun setPresenter(presenter: WebViewFragmentContract.Presenter) {
        // Replaces the presenter that the field initializer created with this fragment as its
        // view.
        webViewPresenter = presenter
    }

    /******************************************************************************************************************/

    private fun setToolBar() {

        // The cast requires the host to be an AppCompatActivity; setSupportActionBar makes
        // supportActionBar non-null for the !! below.
        if (context != null) {

            (activity as AppCompatActivity).setSupportActionBar(toolbar)

            (activity as AppCompatActivity).supportActionBar?.apply {
                title = toolbarTitle
            }

            (activity as AppCompatActivity).supportActionBar!!.apply {
                setDisplayHomeAsUpEnabled(true)
            }

            // The up arrow goes through the activity's back handling, which reaches the callback
            // registered in handleOnBackPressedForFragment.
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }


    /******************************************************************************************************************/

    private fun handleOnBackPressedForFragment() {
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    fragmentManager!!.popBackStack()
                }
            })
    }

    /******************************************************************************************************************/

    private fun grabWebViewBundle() {
        // Both values stay null when there are no arguments, and a missing key also gives null.
        if (arguments != null) {
            externalLink = arguments!!.getString("link")
            toolbarTitle = arguments!!.getString("title")
            Log.v("FirebaseService", "TITLE: $toolbarTitle \t\tEXTERNAL LINK: $externalLink")
        }
    }

    /******************************************************************************************************************/

    private fun handleSwipeRefreshLogic() {
        // A refresh reloads externalLink, not the page shown now, so after following links a pull
        // returns to the first page.
        swipeRefreshLayout.setOnRefreshListener {
            loadWebsite()
        }
    }

    /******************************************************************************************************************/

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebsite() {
        // Settings are applied again on every call, so each refresh repeats them.
        bookItWebView.settings.javaScriptEnabled = true
        bookItWebView.settings.domStorageEnabled = true
        bookItWebView.settings.setAppCachePath("/data/data/com.calrinex.dreamtrips_lite/cache")
        bookItWebView.settings.setAppCacheEnabled(true)
        bookItWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // Mixed content mode and third-party cookie control exist only from API 21. HTTP content
        // inside an HTTPS page is blocked, and cookies from other sites are accepted for this
        // WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bookItWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            CookieManager.getInstance().setAcceptThirdPartyCookies(bookItWebView, true)
        }

        bookItWebView.loadUrl(externalLink)
        bookItWebView.webViewClient = object : WebViewClient() {
            // Keeps every link inside this WebView: it loads the URL here and returns true to mark
            // it as handled.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            // Clears the spinner at the end of every page load, including pages reached by links.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                swipeRefreshLayout.isRefreshing = false
            }

            // Turns the spinner back on at the start of each load, so link navigation shows it
            // too.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                swipeRefreshLayout.isRefreshing = true
            }
        }

    }

    /******************************************************************************************************************/
}
