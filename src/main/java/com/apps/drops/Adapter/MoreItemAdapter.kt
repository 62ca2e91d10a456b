/*
 * Shows ItemModel entries as rows with an icon and a label, and reports taps to the
 * MoreItemClickListener. The holder caches the three child views once, and each bind reads the
 * model at that position from items. A tap is reported as three values (position, image and text)
 * rather than as the model itself.
 */
package com.apps.drops.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.apps.drops.Interfaces.MoreItemClickListener
import com.apps.drops.Models.ItemModel
import com.apps.drops.R

class MoreItemAdapter(
    val items: ArrayList<ItemModel>,
    val context: Context,
    val moreItemClickListener: MoreItemClickListener
) : RecyclerView.Adapter<MoreItemAdapter.ViewHolder>() {

    val TAG = MoreItemAdapter::class.java.simpleName

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder, so a recycled row can be rebound without
         * searching its view tree again.
         */
        val relativeLayoutMoreITemAdapterLayout = view.findViewById(R.id.relativeLayoutMoreITemAdapterLayout) as RelativeLayout
        val imageViewMoreItemAdapterLayout = view.findViewById(R.id.imageViewMoreItemAdapterLayout) as ImageView
        val textViewMoreItemAdapterLayout = view.findViewById(R.id.textViewMoreItemAdapterLayout) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.moreitemadapterlayout, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // image holds a drawable resource id, so it is passed to setImageResource rather than
        // loaded from a file or URL.
        holder.imageViewMoreItemAdapterLayout.setImageResource(items.get(position).image)
        holder.textViewMoreItemAdapterLayout.text = items.get(position).text

        holder.relativeLayoutMoreITemAdapterLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // position is the one captured at bind time, so it and the values read from items
                // at that index describe the row as it was last bound.
                moreItemClickListener.onItemClicked(position, items.get(position).image, items.get(position).text)
            }
        })
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
