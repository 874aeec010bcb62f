/*
 * Supplies rows for a list-style view from a fixed list of Content items. Each row has an optional
 * header and an HTML description. The description is shown either in an expandable text view with
 * a status label that toggles between read-more and done, or in a plain text view. Both views keep
 * links clickable. getView reuses rows through a ViewHolder stored in the view's tag, so view
 * lookups and movement-method setup happen once per inflated row.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.ms.square.android.expandabletextview.ExpandableTextView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.dreamtrips.Content
import com.calrinex.dreamtrips_lite.utils.HtmlTagHandler
import com.calrinex.dreamtrips_lite.utils.ui.ExpandableTextViewCallable
import com.calrinex.dreamtrips_lite.utils.ui.SpanUtils

class ContentMainAdapter(private val contentItems: List<Content>, context: Context) : BaseAdapter() {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun getCount(): Int {
        return this.contentItems.size
    }

    override fun getItem(position: Int): Content {
        return this.contentItems[position]
    }

    /**
     * Every position returns 0, so item ids never tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Reuses a view tagged with a ViewHolder, or inflates and tags a new one.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val contentView = convertView ?: inflater.inflate(R.layout.adapter_item_content, parent, false)
            .apply { tag = ViewHolder(this) }
        // This cast works because every row view is created in this method and tagged with a
        // ViewHolder at inflation. A convertView from anywhere else would fail here.
        val holder = contentView.tag as ViewHolder

        val content = getItem(position)
        // showTitle must be non-null, because the !! throws a NullPointerException otherwise. The
        // same rule applies to expandable below.
        if (content.showTitle!!) {
            holder.textViewContentHeader.text = content.name
            holder.textViewContentHeader.visibility = View.VISIBLE
        } else {
            holder.textViewContentHeader.visibility = View.GONE
        }

        // The HTML is parsed with the custom tag handler. The cast requires the parsed result to
        // be a SpannableStringBuilder.
        val spanned = Html.fromHtml(content.description, null, HtmlTagHandler())
        val mSpannableStringBuilder = spanned as SpannableStringBuilder

        // Both branches give the same processed text to one view and hide the other. This lets a
        // recycled row switch between modes without keeping stale visibility.
        if (content.expandable!!) {
            holder.expandContent.text = SpanUtils.trimSpannable(mSpannableStringBuilder)
            holder.expandContent.visibility = View.VISIBLE
            holder.expandStatus.visibility = View.VISIBLE
            holder.nonExpandContent.visibility = View.GONE
        } else {
            holder.nonExpandContent.text = SpanUtils.trimSpannable(mSpannableStringBuilder)
            holder.nonExpandContent.visibility = View.VISIBLE
            holder.expandContent.visibility = View.GONE
            holder.expandStatus.visibility = View.GONE
        }

        // The listener is attached on every bind, even for non-expandable rows. It captures this
        // holder, so the label of the current row changes between done and read-more as the text
        // expands or collapses.
        holder.expandContent.setOnExpandStateChangeListener(object : ExpandableTextView.OnExpandStateChangeListener {
            override fun onExpandStateChanged(textView: TextView, isExpanded: Boolean) {
                holder.expandStatus.setText(if (isExpanded)
                    R.string.trips_expand_done
                else
                    R.string.trips_expand_read_more)
            }
        })
        return contentView
    }


    class ViewHolder(view: View) {
        var textViewContentHeader: TextView = view.findViewById(R.id.textViewContentHeader)
        var expandContent: ExpandableTextViewCallable = view.findViewById(R.id.textViewContent)
        var expandStatus: TextView = view.findViewById(R.id.expand_status)
        var nonExpandContent: TextView = view.findViewById(R.id.non_expand_description)

        /**
         * LinkMovementMethod lets links in the spanned description respond to taps. It is set once
         * here when the row is created, not on every bind.
         */
        init {
            expandContent.setMovementMethod(LinkMovementMethod())
            nonExpandContent.movementMethod = LinkMovementMethod()
        }

    }
}
