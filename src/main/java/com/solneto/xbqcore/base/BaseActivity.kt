/*
 * Base for activities parameterized by a view binding and a view model. onCreate inflates
 * getLayoutId and binds it by reflection on the first type argument. It then gets the view model
 * of the second type from ViewModelProvider and runs initView before initObservers, so both can
 * use viewBinding and viewModel.
 */
package com.solneto.xbqcore.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {
    lateinit var viewBinding: VB
    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initObservers()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(getLayoutId(), null)
        setContentView(root)
        // The concrete class must extend BaseActivity directly with concrete type arguments, or
        // these casts fail.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        viewBinding = (types[0] as Class<*>).getMethod("bind", View::class.java).invoke(null, root) as VB
        viewModel = ViewModelProvider(this).get(types[1] as Class<VM>)
        initView()
        initObservers()
    }

    fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
