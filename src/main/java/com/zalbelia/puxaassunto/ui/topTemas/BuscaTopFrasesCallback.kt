/*
 * Hands the result of the top-themes HTTP call from OkHttp's thread to FragmentTopTemas on its
 * activity's UI thread. A success passes on the body text and status code; a failure shows the
 * error and calls dialogs.cancelAd. If the fragment has no activity, the result is dropped.
 */
package com.zalbelia.puxaassunto.ui.topTemas

import com.zalbelia.puxaassunto.R
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class BuscaTopFrasesCallback(
    private val temas: FragmentTopTemas
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        temas.activity?.runOnUiThread(postFailure(temas, e))
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read here, off the UI thread, before posting; a missing body reaches
        // trataRetornoAPI as null.
        val sbody = response.body?.string()
        temas.activity?.runOnUiThread(postResponse(temas, sbody, response))
    }

    companion object {

        private fun postResponse(temas: FragmentTopTemas, sbody: String?, response: Response) =
            Runnable { temas.trataRetornoAPI(sbody, response.code) }

        private fun postFailure(temas: FragmentTopTemas, e: IOException) =
            Runnable {
                temas.mostraMsg(
                    e.toString(),
                    R.drawable.ic_error
                )
                temas.dialogs.cancelAd()
            }
    }
}
