package com.renvatec.sdk.nb_tools

import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object FlowBus {

    private val eventMap = HashMap<String, MutableSharedFlow<Pair<String, Any?>>>()

    private fun getFlow(key: String): MutableSharedFlow<Pair<String, Any?>>? {
        return synchronized(eventMap) {
            eventMap.getOrPut(key) { MutableSharedFlow() }
        }
    }

    fun sendEvent(key: String, data: Any?) {
        // Looked up before launching; with no collector yet the event is dropped.
        val flow = getFlow(key)
        CoroutineScope(Dispatchers.Main).launch {
            flow?.emit(Pair(key, data))
        }
    }

    suspend fun <T> collectEvent(key: String, collector: FlowCollector<T>) {
        // The unchecked cast fails only where collector uses the value.
        getFlow(key)?.asSharedFlow()?.collect { pair ->
            collector.emit(pair.second as T)
        }
    }

}
