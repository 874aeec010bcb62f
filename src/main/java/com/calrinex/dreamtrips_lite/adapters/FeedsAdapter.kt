/*
 * A RecyclerView adapter that shows FeedPhoto items either as detailed cards or as grid tiles,
 * chosen from the span count of an optional GridLayoutManager. The adapter owns a private mutable
 * list: submitData replaces it, addData prepends to it, likeItem swaps in a copy with the like
 * state toggled, and deleteItem removes an entry. Binding sends each user action back through the
 * single onClick callback, tagged with an SMEnum value, so the caller does the actual work.
 * likeItem and deleteItem find entries with indexOf, which matches by equals.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.sharedMemories.smUtils.SMEnum
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import com.calrinex.dreamtrips_lite.models.sharedMemories.isPhoto
import com.calrinex.dreamtrips_lite.utils.ImageLoader
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import timber.log.Timber

/**
 * layoutManager is read on each getItemViewType call, so its current spanCount decides the layout
 * of every item bound afterwards; when it is null, every item uses the grid layout.
 */
class FeedsAdapter(private val layoutManager: GridLayoutManager? = null, private val onClick: (FeedPhoto, SMEnum) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list: MutableList<FeedPhoto> = mutableListOf()

    enum class ViewType { DETAILED, SMALL }


    /**
     * Both layouts are inflated on each call, but only the one matching viewType is returned;
     * viewType carries an enum ordinal from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val detailView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_shared_memories, parent, false)
        val gridView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_shared_memories_grid, parent, false)
        return if (viewType == ViewType.DETAILED.ordinal) DetailedViewHolder(detailView) else GridViewHolder(gridView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media = list[position]
        val likeCount = media.item.likes_count
        if (holder is DetailedViewHolder) {
            val thumb = with(media) {
                // An avatar thumb URL containing "missing.png", in any letter case, is replaced by
                // a local resource URI for the placeholder drawable.
                if (!item.user.avatar.thumb.contains("missing.png", true)) {
                    item.user.avatar.thumb
                } else {
                    avatarUri(holder.itemView.context)
                }
            }
            ImageLoader.loadProfilePicUrl(
                holder.itemView.context, thumb,
                holder.avatar,
                holder.itemView.context.resources.getDimension(R.dimen.profile_pic_radius).toInt()
            )

            // Photo items load images.thumb.url; if any link in that chain is null, no image load
            // is started here.
            if (media.isPhoto()) {
                media.item.images?.thumb?.url?.let {
                    ImageLoader.loadProfilePicUrl(
                        holder.itemView.context, it,
                        holder.media, holder.itemView.context.resources.getDimension(R.dimen.feed_image_radius).toInt()
                    )
                }
                holder.playIcon.visibility = View.GONE
            } else {
                // Non-photo items get their thumbnail set on the view directly, are loaded through
                // ImageLoader when it is non-null, and show the play icon.
                holder.media.setImageURI(media.item.thumbnail)
                media.item.thumbnail?.let {
                    ImageLoader.loadProfilePicUrl(
                        holder.itemView.context, it,
                        holder.media, holder.itemView.context.resources.getDimension(R.dimen.feed_image_radius).toInt()
                    )
                }
                holder.playIcon.visibility = View.VISIBLE
            }
            holder.ivLike.setBackgroundResource(if (media.item.liked) R.drawable.ic_heart_solid else R.drawable.ic_heart_regular)

            // The plural string is used only when likeCount is above 1: 2 selects sm_likes, while
            // 0 or 1 selects sm_like. The count is passed as the format argument in both cases.
            holder.tvLikes.text = holder.itemView.context.getString(
                if (likeCount > 1) {
                    R.string.sm_likes
                } else R.string.sm_like, likeCount
            )
            // The ownership check below converts the post owner's numeric id to a string before
            // comparing it with the stored userDbId.
            Timber.tag("YouShouldBeHere").v("A: ${media.item.user.id}\t\t B: ${PreferenceUtils.getInstance(holder.itemView.context).userDbId}" )
            // The delete button is only shown on the current user's own posts
            holder.ivDelete.visibility =
                if (media.item.user.id.toString() == PreferenceUtils.getInstance(holder.itemView.context).userDbId)
                    View.VISIBLE else View.GONE

            // Each listener captures the FeedPhoto bound at this moment. The caller therefore
            // receives the same instance that likeItem and deleteItem later look up in the list.
            holder.media.setOnClickListener {
                onClick(media, SMEnum.NAVIGATE_FEED)
            }
            holder.ivLike.setOnClickListener {
                Timber.tag("YouShouldBeHere").v("1:clicked like")
                onClick(media, SMEnum.LIKE_FEED)
            }

            holder.ivShare.setOnClickListener {
                onClick(media, SMEnum.SHARE_FEED)
            }

            holder.ivDelete.setOnClickListener {
                onClick(media, SMEnum.DELETE_FEED)
            }

        } else if (holder is GridViewHolder) {
            // Grid tiles show only the media and the play icon, and they handle a single action,
            // navigation.
            if (media.isPhoto()) {
                media.item.images?.thumb?.url?.let {
                    ImageLoader.loadProfilePicUrl(
                        holder.itemView.context, it,
                        holder.media, holder.itemView.context.resources.getDimension(R.dimen.feed_image_radius).toInt()
                    )
                }
                holder.playIcon.visibility = View.GONE
            } else {
                holder.media.setImageURI(media.item.thumbnail)
                media.item.thumbnail?.let {
                    ImageLoader.loadProfilePicUrl(
                        holder.itemView.context, it,
                        holder.media, holder.itemView.context.resources.getDimension(R.dimen.feed_image_radius).toInt()
                    )
                }
                holder.playIcon.visibility = View.VISIBLE
            }
            holder.media.setOnClickListener {
                onClick(media, SMEnum.NAVIGATE_FEED)
            }
        }


    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun submitData(data: List<FeedPhoto>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(newFeed: FeedPhoto) {
        // New items go to the top at position 0. The following notifyDataSetChanged then redraws
        // every row as well.
        list.add(0, newFeed)
        notifyItemInserted(0)
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    /**
     * Views are looked up once when the holder is created and reused on every rebind.
     */
    class DetailedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var avatar: SimpleDraweeView = view.findViewById(R.id.sm_avatar)
        var media: SimpleDraweeView = view.findViewById(R.id.sm_media_view)
        var tvLikes: TextView = view.findViewById(R.id.tv_likes)
        var ivLike: ImageView = view.findViewById(R.id.sm_like)
        var ivShare: ImageView = view.findViewById(R.id.sm_share)
        var playIcon: ImageView = view.findViewById(R.id.sm_video_play_icon)
        var ivDelete: ImageView = view.findViewById(R.id.sm_delete)
    }

    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var media: SimpleDraweeView = view.findViewById(R.id.gr_media_view)
        var playIcon: ImageView = view.findViewById(R.id.gr_video_play_icon)
    }

    fun likeItem(media: FeedPhoto) {
        // Toggles the like and adjusts the count to match. For example, liked with 5 likes becomes
        // unliked with 4, and unliked with 0 becomes liked with 1. The original object is left
        // untouched; a modified copy replaces it.
        val item = if (media.item.liked) {
            media.copy(
                item = media.item.copy(
                    liked = false,
                    likes_count = media.item.likes_count - 1
                )
            )
        } else {
            media.copy(
                item = media.item.copy(
                    liked = true,
                    likes_count = media.item.likes_count + 1
                )
            )
        }
        // The argument must equal the current list entry, including its liked and likes_count
        // values, or indexOf will not find it.
        val index = list.indexOf(media)
        list[index] = item
        notifyItemChanged(index)
    }

    fun deleteItem(media: FeedPhoto) {
        // The index is taken before removal, so notifyItemRemoved receives the position the item
        // held.
        val index = list.indexOf(media)
        list.remove(media)
        notifyItemRemoved(index)
        notifyDataSetChanged()
    }


    /**
     * Every position gets the same type: DETAILED when the grid has exactly one span, and SMALL
     * for any other span count.
     */
    override fun getItemViewType(position: Int): Int {
        return if (layoutManager != null) {
            if (layoutManager.spanCount == 1) {
                ViewType.DETAILED.ordinal
            } else {
                ViewType.SMALL.ordinal
            }
        } else {
            ViewType.SMALL.ordinal
        }
    }

    fun avatarUri(context: Context) = Uri.parse("android.resource://" +
            context.resources.getResourcePackageName(R.drawable.ic_avatar_placeholder) + '/' +
            context.resources.getResourceTypeName(R.drawable.ic_avatar_placeholder) + '/' +
            context.resources.getResourceEntryName(R.drawable.ic_avatar_placeholder)
    ).toString()

    companion object {
        private const val TAG = "YouShouldBeHere"
        private const val PHOTO = "photo"
    }
}
