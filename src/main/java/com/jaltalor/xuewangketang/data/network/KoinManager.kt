/*
 * Starts Koin with the view-model, repository and local modules, giving it Android logging and the
 * application context.
 */
package com.jaltalor.xuewangketang.data.network

import android.content.Context
import com.jaltalor.xuewangketang.vm.TvVM
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.dsl.module

object KoinManager : IBaseManager {

    /**
     * 视图模型
     */
    private val viewModelModule = module {
        // factory builds a new TvVM on every injection, with its argument resolved by get() from
        // the container.
        factory{TvVM(get())}
    }

    /**
     * 数据仓库层
     */
    private val repositoryModule = module {
        // single keeps one TvRepo for the whole app.
        single{ TvRepo()}
    }

    /**
     * 本地
     */
    private val localModule = module {
        single{}
    }

    val appModule = listOf(
        viewModelModule,
        repositoryModule,
        localModule
    )

    /**
     * Koin can be started only once per process, so init must run once.
     */
    override fun init(context: Context) {
        startKoin {
            androidLogger()
            androidContext(context)
            modules(appModule)
        }
    }

    override fun clear(context: Context) {

    }
}
