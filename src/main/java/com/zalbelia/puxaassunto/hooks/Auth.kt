/*
 * Holds one shared FirebaseAuth handle, fetched on the first init call; errors while fetching are
 * ignored.
 */
package com.zalbelia.puxaassunto.hooks

import com.google.firebase.auth.FirebaseAuth

object Auth {
    lateinit var mAuth: FirebaseAuth

    fun init(){
        try{
            if(!::mAuth.isInitialized){
                mAuth = FirebaseAuth.getInstance()
            }
        }catch(_: Exception){}
    }

}
