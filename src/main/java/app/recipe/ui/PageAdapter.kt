/*
 * Keeps an ordered list of titled fragments and serves each page's fragment and title by position
 * to FragmentPagerAdapter. Pages are added with addPage. A null FragmentManager throws at
 * construction because of the non-null assertion.
 */
package app.recipe.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {

    class Page(var title: String, val fragment: Fragment)

    private val pages = ArrayList<Page>()

    override fun getItem(position: Int): Fragment {
        return pages[position].fragment
    }

    fun getFragment(position: Int): Fragment = pages[position].fragment

    fun addPage(page : Page) {
        pages.add(page)
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pages[position].title
    }
}
