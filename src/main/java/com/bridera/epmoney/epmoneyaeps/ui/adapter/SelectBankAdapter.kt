/*
 * Shows banks in a RecyclerView, loads each bank's logo through Glide, reports taps through a
 * callback, and narrows the list by a case-insensitive name search. arrayList holds the full set
 * and mFilterList holds what is displayed. Every search reads from arrayList and publishResults
 * replaces mFilterList, so searches never build on the previous result. setBank resets both lists
 * together.
 */
package com.bridera.epmoney.epmoneyaeps.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class SelectBankAdapter(
    var mContext: Context,
    var arrayList: ArrayList<SelectBankResponse.DATA>,
    var itemClicked: (SelectBankResponse.DATA) -> Unit
) :
    RecyclerView.Adapter<SelectBankAdapter.ViewHolder>(), Filterable {

    /**
     * This starts as the same list object as arrayList, so with no search active, both names refer
     * to one list.
     */
    private var mFilterList: ArrayList<SelectBankResponse.DATA> = arrayList

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mFilterList[position]
        holder.itemView.findViewById<TextView>(R.id.tvBankName).text = item.bankName
        // The listener is reattached on every bind and captures the item bound now, because
        // holders are reused for other positions.
        holder.itemView.setOnClickListener {
            itemClicked(item)
        }
        // The logo URL is the API base URL plus a query carrying the bank's document path. The
        // same bank icon is shown while it loads and if loading fails.
        if (!item.bankLogo.isNullOrEmpty()) {
            Glide.with(mContext)
                .load(PaisaNikalApp.getApiBaseUrl() + "getAepsApmDocument?documentPath=${item.bankLogo}")
                .apply(
                    RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_account_balance_black_24dp)
                        .error(R.drawable.ic_account_balance_black_24dp)
                )
                .into(holder.itemView.findViewById<CircleImageView>(R.id.ivBankPhoto))
        }
    }

    override fun getItemCount(): Int {
        return mFilterList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.epmoney_1568286816_raw_search_bank, parent, false)
        )
    }

    fun setBank(arrayList: ArrayList<SelectBankResponse.DATA>) {
        this.arrayList = arrayList
        mFilterList = arrayList
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query hands back arrayList itself rather than a copy. Otherwise the
                // query and each name are lowercased before the contains check. For example,
                // "bank" matches "State Bank" but "sb" does not.
                val newList = if (charString.isEmpty()) {
                    arrayList
                } else {
                    val filteredList = arrayList.filter {
                        it.bankName.lowercase(Locale.getDefault())
                            .contains(charSequence.toString().lowercase(Locale.getDefault()))
                    }
                    ArrayList(filteredList)
                }

                val filterResults = FilterResults()
                filterResults.values = newList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // This cast is unchecked. It holds because performFiltering always stores an
                // ArrayList of DATA in values.
                mFilterList = filterResults.values as ArrayList<SelectBankResponse.DATA>
                notifyDataSetChanged()
            }
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
