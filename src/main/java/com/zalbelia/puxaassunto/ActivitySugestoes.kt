/*
 * Hosts a two-tab pager in which position 0 shows accepted suggestions and position 1 shows
 * pending ones, each titled from a string resource. init fills the PagerAdapter, sets it on the
 * ViewPager2 and then links the TabLayout through TabLayoutMediator. Each tab's title comes from
 * the adapter through configureTab, which the companion exposes to code outside the class. The
 * tab-selection callbacks are empty.
 */
package com.zalbelia.puxaassunto

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalbelia.puxaassunto.databinding.ActivitySugestoesBinding
import com.zalbelia.puxaassunto.ui.PagerAdapter
import com.zalbelia.puxaassunto.ui.sugestoes.aceitas.FragmentSugestoesAceitas
import com.zalbelia.puxaassunto.ui.sugestoes.enviadas.FragmentSugestoes

import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class ActivitySugestoes : AppCompatActivity(), TabLayout.OnTabSelectedListener {

    lateinit var binding : ActivitySugestoesBinding
    private var adapter: PagerAdapter? = null

    /**
     * On Android 13 and later the event goes to the back dispatcher; on older versions the
     * activity just finishes.
     */
    private fun backPress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            onBackPressedDispatcher.onBackPressed()
        else
            finish()
    }

    private fun init() {
        try {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            adapter = PagerAdapter(this)
            // Fragments are added in this order because the tab position indexes them: 0 is
            // accepted and 1 is pending.
            adapter?.addFragment(FragmentSugestoesAceitas(), getString(R.string.aceitas))
            adapter?.addFragment(FragmentSugestoes(), getString(R.string.pendentes))
            // The adapter must be set before attach(), since TabLayoutMediator throws when the
            // ViewPager2 has no adapter.
            binding.viewpager.adapter = adapter
            binding.viewpager.currentItem = 0
            TabLayoutMediator(binding.tabs, binding.viewpager, ActivityCallbackDispatcher(this, 0)).attach()
        } catch (e : Exception) {
            Log.e("init",e.toString())
        }
    }

    //Funcao para configurar a tab layout
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // This relies on adapter having been created in init; if it is called before that, the !!
        // throws.
        tab.text = adapter!!.getTabTitle(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySugestoesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            backPress()
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun configureTab(sugestoes: ActivitySugestoes, tab: TabLayout.Tab, position: Int) {
            sugestoes.configureTab(tab, position)
        }
    }
}
