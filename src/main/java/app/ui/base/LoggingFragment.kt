/*
 * Fragment base that writes a debug log line on create, view creation, start, view destruction and
 * destroy. Each override calls super first and then logs.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import logging.Logger

open class LoggingFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tag is the runtime class name, so subclasses log under their own fully qualified
        // name.
        Logger.tag(this.javaClass.name).debug("onCreate")
    }


    override fun onDestroy() {
        super.onDestroy()
        Logger.tag(this.javaClass.name).debug("onDestroy")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        Logger.tag(this.javaClass.name).debug("onDestroyView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.tag(this.javaClass.name).debug("onViewCreated")
    }

    override fun onStart() {
        super.onStart()
        Logger.tag(this.javaClass.name).debug("onStart")
    }
}
