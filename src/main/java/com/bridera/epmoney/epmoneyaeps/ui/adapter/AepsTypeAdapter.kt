/*
 * Serves a fixed list of fragments to a view pager and gives each page a title from four string
 * resources. Titles and fragments share the same position index, so the title order in init has to
 * match the order of the passed list.
 */
package com.bridera.epmoney.epmoneyaeps.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bridera.epmoney.epmoneyaeps.R

class AepsTypeAdapter(
    mContext: Context,
    fm: FragmentManager,
    val mFragmentList: ArrayList<Fragment>
) : FragmentStatePagerAdapter(fm) {


    private val mFragmentTitleList: ArrayList<String> = ArrayList()

    init {
        mFragmentTitleList.add(mContext.getString(R.string.withdrwal))
        mFragmentTitleList.add(mContext.getString(R.string.balance_info))
        mFragmentTitleList.add(mContext.getString(R.string.mini_statement))
        mFragmentTitleList.add(mContext.getString(R.string.aadhar_pay))
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * This reads the title list, which always has exactly four entries, so a fragment list longer
     * than four throws here for the later pages.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

}
