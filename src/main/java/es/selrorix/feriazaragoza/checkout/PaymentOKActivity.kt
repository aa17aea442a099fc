/*
 * Mirrors the failure path for a successful payment. It reads the transaction parameter from the
 * deep link, passes it as PaymentOK JSON under param_payment_ok to MainActivity started as the new
 * task root, then finishes.
 */
package es.selrorix.feriazaragoza.checkout

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import es.selrorix.feriazaragoza.base.BaseActivity
import es.selrorix.feriazaragoza.scenes.MainActivity
import org.koin.android.ext.android.inject

class PaymentOKActivity : BaseActivity() {

    override fun getScreenNameForAnalytics(): String = "Pago correcto"

    private val mGson by inject<Gson>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty string when the URI or the parameter is absent.
        val transaction = this.intent.data?.getQueryParameter("transaction") ?: ""
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("param_payment_ok", mGson.toJson(PaymentOK(transaction)))
        startActivity(intent)
        finish()
    }


}
