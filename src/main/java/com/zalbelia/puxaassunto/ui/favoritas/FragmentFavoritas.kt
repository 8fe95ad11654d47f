/*
 * Shows the favourites screen as a swipeable pager of two FragmentFrasesFavoritas pages, messages
 * first and phrases second, with a tab strip kept in step with it. onCreateView inflates the
 * binding and runs init, which builds the PagerAdapter, installs it and attaches the
 * TabLayoutMediator that titles each tab through configureTab. Each tab selection then writes the
 * matching type into that page's arguments. The binding can only be used from onCreateView until
 * onDestroyView clears it.
 */
package com.zalbelia.puxaassunto.ui.favoritas

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.databinding.FragmentFavoritasBinding
import com.zalbelia.puxaassunto.ui.PagerAdapter
import com.zalbelia.puxaassunto.ui.favoritas.tabs.frases.FragmentFrasesFavoritas
import com.zalbelia.puxaassunto.utils.Constants

class FragmentFavoritas : Fragment(), TabLayout.OnTabSelectedListener {


    /**
     * Holds the inflated layout and is null outside the view's lifetime, so reading binding there
     * throws.
     */
    private var _binding: FragmentFavoritasBinding? = null
    private var adapter: PagerAdapter? = null

    //atribui tipo ao fragment
    private fun enviaDadoFragment(fragment: Fragment, tipo: Int){

        try {

            //envia tipo p fragment
            val bundle = Bundle().apply {
                // A new Bundle is built on each call, so the page's earlier arguments are
                // replaced, not merged.
                putInt("tipo",tipo)
            }

            //envia dado ao fragment
            fragment.arguments = bundle

        }catch (e: Exception){
            Log.e("enviaDadoFragment", e.toString())
        }

    }


    private fun configureTab(
        tab: TabLayout.Tab,
        position: Int
    ) { // DEFINE TITULO DA TAB

        // The mediator only calls this after attach, and by then init has already assigned
        // adapter.
        tab.text = adapter!!.getTabTitle(position)
    }

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    //GERAL
    // -------------------------------------------------------------------------------
    private fun init() {
        try {

            //CRIA TABS
            adapter = PagerAdapter(activity)
            adapter!!.addFragment(
                FragmentFrasesFavoritas.newInstance(Constants.TIPO_MENSAGEM),
                getString(R.string.mensagens)
            )
            adapter!!.addFragment(
                FragmentFrasesFavoritas.newInstance(Constants.TIPO_FRASE),
                getString(R.string.frases)
            )
            // The adapter must be set before the attach below, since TabLayoutMediator rejects a
            // ViewPager2 that has no adapter.
            binding.viewpager.adapter = adapter
            binding.viewpager.currentItem = 0

            //ESPECIFICA TABS
            TabLayoutMediator(
                binding.tabs, binding.viewpager
            ) { tab: TabLayout.Tab, position: Int ->
                configureTab(
                    tab,
                    position
                )
            }.attach()
            binding.tabs.addOnTabSelectedListener(this@FragmentFavoritas)

        } catch (e: Exception) {
            Log.e("init", e.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFavoritasBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if(tab != null) {
            try{

                //MENSAGENS
                if(tab.position == 0){
                    // Position 0 is the messages page because init adds it first; every other
                    // position gets the phrase type.
                    enviaDadoFragment(adapter!!.mFragmentList[tab.position], Constants.TIPO_MENSAGEM)
                }//FRASES
                else {
                    enviaDadoFragment(adapter!!.mFragmentList[tab.position], Constants.TIPO_FRASE)
                }

            }catch (e: Exception){
                Log.e("onTabSelected", e.toString())
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view; adapter stays
        // set until init builds a new one on the next onCreateView.
        _binding = null
    }


}
