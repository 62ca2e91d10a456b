/*
 * Lists LanguageModel names as tappable rows and passes the tapped model to the
 * LanguageAdapterListener given by the caller. RecyclerView takes the row count from items,
 * inflates one row view per holder, and then binds positions to holders as they scroll into view.
 */
package com.apps.drops.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.apps.drops.Interfaces.LanguageAdapterListener
import com.apps.drops.Models.LanguageModel
import com.apps.drops.R

class LanguageAdapter(
    val items: ArrayList<LanguageModel>,
    val context: Context,
    val languageAdapterListener: LanguageAdapterListener
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    val TAG = LanguageAdapter::class.java.simpleName

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val relativeLayoutCurrencyListAdapterLayout =
            view.findViewById(R.id.relativeLayoutCurrencyListAdapterLayout) as RelativeLayout
        val textViewCurrencyListAdapterLayout =
            view.findViewById(R.id.textViewCurrencyListAdapterLayout) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, but the parent is still
        // passed so that the row XML's layout params are applied.
        val view = LayoutInflater.from(context).inflate(R.layout.languageadapterlayout, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textViewCurrencyListAdapterLayout.text = items.get(position).langaugeName

        // Each bind sets a new listener on the recycled row, replacing the old one, so a tap
        // reports the model at the position bound most recently.
        holder.relativeLayoutCurrencyListAdapterLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                languageAdapterListener.onItemClick(items.get(position))
            }
        })
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
