/*
 * Shows the premium plan screen. onCreate inflates its layout, then init wires the back arrow and
 * the button to onClick, which dispatches by view id; the arrow leaves the screen through
 * onBackPressed.
 */
package com.meldetix.timerwodapp.activitys

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.meldetix.timerwodapp.R

class PremiumPlanActivity: BaseActivity(), View.OnClickListener {
lateinit var arrowBack : View


    fun init(){
        arrowBack = findViewById(R.id.arrow_back)
        arrowBack.setOnClickListener(this)
        findViewById<Button>(R.id.btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val currentId = v?.id
        if(currentId == R.id.btn){
           // todo
        }else if(currentId == R.id.arrow_back){
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_plan)
        init()
    }

}
