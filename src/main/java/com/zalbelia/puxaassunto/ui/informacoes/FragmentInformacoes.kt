/*
 * Shows an information screen with the app version, an optional site link and a suggestions
 * button. onCreateView inflates the binding and then runs init, which creates the Dialogs helper,
 * fills in the version text and attaches InfoClickListener instances built with distinct integer
 * codes. The static companion functions receive the fragment and forward to its internal methods:
 * onSiteClick shows a confirmation dialog, and onAlertContinueClick calls cancelAd before opening
 * the browser. Each action catches and logs its own exceptions instead of letting them propagate.
 */
package com.zalbelia.puxaassunto.ui.informacoes

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.click.InfoClickListener
import com.zalbelia.puxaassunto.ActivityEnviaEmail
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.databinding.FragmentInformacoesBinding
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.Uteis

class FragmentInformacoes : Fragment() {

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private var _binding : FragmentInformacoesBinding? = null

    /**
     * Created in init, so alertAbreSite and the companion handlers must not run before
     * onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var dialogs : Dialogs

    companion object {
        @JvmStatic
        fun onSiteClick(fragment: FragmentInformacoes, view: View?) {
            fragment.alertAbreSite()
        }

        @JvmStatic
        fun onSugestaoClick(fragment: FragmentInformacoes, view: View?) {
            fragment.enviaSugestao()
        }

        @JvmStatic
        fun onAlertCancelClick(fragment: FragmentInformacoes, view: View?) {
            fragment.dialogs.cancelAd()
        }

        @JvmStatic
        fun onAlertContinueClick(fragment: FragmentInformacoes, view: View?) {
            fragment.dialogs.cancelAd()
            fragment.abreSite()
        }
    }

    internal fun abreSite(){
        try {
            // The URL comes from the sitericciHttp string resource; requireContext throws when the
            // fragment is detached, and the catch only logs that.
            Uteis.abreNavegadorIntent(requireContext(), getString(R.string.sitericciHttp))
        }catch (e : Exception){
            Log.e("abreSite", e.toString())
        }
    }

    internal fun alertAbreSite(){
        try {
            // Passes the root constraint layout from the binding to alertLayout, so this only
            // works while the view exists; after onDestroyView the binding getter throws and the
            // dialog is not shown.
            dialogs.alertLayout(R.layout.alert_titulo_texto,
                getString(R.string.abrirSite),
                getString(R.string.msgAbreSite), binding.constraintTudo)

            // Both buttons route back through InfoClickListener, each with its own code, and then
            // reach the companion cancel and continue handlers.
            dialogs.setNegative(getString(R.string.cancelar), InfoClickListener(this, 2))
            dialogs.setPositive(getString(R.string.continuar), InfoClickListener(this, 3))

        }catch (e : Exception){
            Log.e("alertAbreSite", e.toString())
        }
    }

    internal fun enviaSugestao(){
        try {
            startActivity(Intent(requireContext(), ActivityEnviaEmail::class.java))
        }catch (e : Exception){
            Log.e("enviaSugestao", e.toString())
        }
    }

    private fun exibeVersao(){
        try {
            val versao = "${getString(R.string.versaoApp)}: 3.4.3.3"
            binding.tvVersao.text = versao
        }catch (e : Exception){
            Log.e("exibeVersao", e.toString())
        }
    }

    private fun init(){
        try {
            dialogs = Dialogs(requireContext())
            exibeVersao()
            // The site link is not present in every layout variant
            _binding?.tvSiteRicci?.setOnClickListener(InfoClickListener(this, 0))
            binding.btnSugestoes.setOnClickListener(InfoClickListener(this, 1))
        }catch (e: Exception){
            Log.e("init", e.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        _binding = FragmentInformacoesBinding.inflate(inflater, container, false)

        // init has to run after inflation because it reads views through the binding.
        init()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
