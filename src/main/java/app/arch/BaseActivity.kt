/*
 * Inflates the subclass's view binding in onCreate and sets its root as the activity's content.
 */
package app.arch

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/** An activity whose content is its view binding. */
abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

    abstract val bindingInflater: (LayoutInflater) -> B

    /**
     * Set during onCreate. Reading it before super.onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingInflater(layoutInflater)
        setContentView(binding.root)
    }
}
