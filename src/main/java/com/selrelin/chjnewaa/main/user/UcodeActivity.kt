package com.selrelin.chjnewaa.main.user

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.util.Sputils
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant

class UcodeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ucode)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // Shows the stored code, or an empty field when none has been saved yet.
        findViewById<TextView>(R.id.tv_ucode).text = Sputils.getString(Constant.ucodesp,"",this)
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            val ucode = findViewById<EditText>(R.id.et_ucode).text.trim().toString()
            // Blank or whitespace-only input keeps the stored code and shows a tip. The code saved
            // under Constant.ucodesp is sent with every history and favorite request.
            if(ucode.isNotEmpty()){
                Sputils.setString(Constant.ucodesp,ucode,this)
                finish()
            }
            else{
                Toast.makeText(this,getString(R.string.tipsucode),Toast.LENGTH_SHORT).show()
            }
        }
    }

}
