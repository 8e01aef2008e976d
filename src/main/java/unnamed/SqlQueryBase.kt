package unnamed

import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.provider.DocumentsContract
import android.util.AttributeSet
import android.util.Log
import androidx.work.impl.WorkDatabase
import com.pravera.flutter_foreground_task.service.ForegroundService
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class SqlQueryBase(@JvmField val variant: Int) : MethodResult {
    override fun success(result: Any?) {
        // Both outcomes are forwarded unchanged to the delegate result.
        delegateResult().success(result)
    }

    override fun error(
        errorCode: Any?,
        errorMessage: String?
    ) {
        delegateResult().error(errorCode, errorMessage)
    }

    open fun hasNoResult(): Boolean {
        // Only a Boolean true counts; a missing argument or any other value means a result is
        // expected.
        return true == getArgument("noResult")
    }

    override fun toString(): String {
        return when (variant) {
            // Only variant 5 describes the method, SQL and arguments; every other variant uses the
            // default text.
            5 -> methodName + " " + (getArgument("sql") as String?) + " " + (getArgument("arguments") as List<*>?)
            else -> super.toString()
        }
    }

    fun toSqlQuery(): SqlCommand {
        val sql = getArgument("sql") as String?
        val arguments = getArgument("arguments") as List<*>?
        return SqlCommand(sql, arguments)
    }

    abstract fun putNext(waiter: WaiterNode?, next: WaiterNode?)

    abstract fun putThread(waiter: WaiterNode?, thread: Thread?)

    abstract fun setPrimaryFlag(value: Boolean)

    abstract fun setSecondaryFlag(value: Boolean)

    abstract fun casListeners(future: FutureBase?, expect: ListenerNode?, update: ListenerNode?): Boolean

    abstract fun casValue(future: FutureBase?, expect: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: FutureBase?, expect: WaiterNode?, update: WaiterNode?): Boolean

    abstract fun getArgument(key: String?): Any?

    abstract val methodName: String

    abstract fun delegateResult(): MethodResult

    abstract fun isSatisfied(): Boolean

    companion object {
        @JvmStatic
        fun createAdapter(resolver: FutureResolver): CompleterFuture {
            // The completer's tag defaults to the resolver's class and is replaced only when
            // attachCompleter returns a non-null tag.
            val completer = FutureCompleter()
            completer.cancellationFuture = ResolvableFuture()
            val future = CompleterFuture(completer)
            completer.future = future
            completer.tag = resolver.javaClass

            try {
                val tag = resolver.attachCompleter(completer)
                if (tag != null) {
                    completer.tag = tag
                }
            } catch (e: Exception) {
                future.delegate.setException(e)
            }

            return future
        }

        @JvmStatic
        fun readStyleAttributes(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
        ): LayoutProperties {
            val attributes = LayoutProperties()
            // Defaults apply when an attribute is unset: orientation 1, spanCount 1, and both
            // flags false.
            val typedArray = context.obtainStyledAttributes(attrs, Styleables.LAYOUT_ATTRS, defStyleAttr, defStyleRes)
            attributes.orientation = typedArray.getInt(0, 1)
            attributes.spanCount = typedArray.getInt(10, 1)
            attributes.reverseLayout = typedArray.getBoolean(9, false)
            attributes.stackFromEnd = typedArray.getBoolean(11, false)

            // The TypedArray is recycled after all values have been read and before returning.
            typedArray.recycle()
            return attributes
        }

        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        @JvmField
        val COMPLETING_ALREADY_STATE = Symbol("COMPLETING_ALREADY", 3)
        @JvmField
        val COMPLETING_WAITING_CHILDREN_STATE = Symbol("COMPLETING_WAITING_CHILDREN", 3)
        @JvmField
        val COMPLETING_RETRY_STATE = Symbol("COMPLETING_RETRY", 3)
        @JvmField
        val TOO_LATE_TO_CANCEL_STATE = Symbol("TOO_LATE_TO_CANCEL", 3)
        @JvmField
        val SEALED_STATE = Symbol("SEALED", 3)

        @JvmField
        val FALSE_BOX = EmptyState(false)
        @JvmField
        val TRUE_BOX = EmptyState(true)
        @JvmField
        val VERSION_015 = byteArrayOf(48, 49, 53, 0)
        @JvmField
        val VERSION_010 = byteArrayOf(48, 49, 48, 0)
        @JvmField
        val VERSION_009 = byteArrayOf(48, 48, 57, 0)
        @JvmField
        val VERSION_005 = byteArrayOf(48, 48, 53, 0)
        @JvmField
        val VERSION_001 = byteArrayOf(48, 48, 49, 0)
        @JvmField
        val OTHER_VERSION_001 = byteArrayOf(48, 48, 49, 0)
        @JvmField
        val OTHER_VERSION_002 = byteArrayOf(48, 48, 50, 0)

        @JvmStatic
        fun setupClientCertRequestApi(messenger: Messenger, registrar: ApiRegistrar?) {
            // A null registrar falls back to the standard codec and removes the handlers instead
            // of installing them.
            val config = registrar?.config
            val codec: MessageEncoder =
                if (registrar != null && config != null) config.codec() else StandardEncoder(0)
            val cancelChannel =
                ChannelEndpoint(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.cancel",
                    codec,
                    null
                )
            if (registrar != null) {
                // The integer passed to the handler selects the operation bound to this channel,
                // here 0 for cancel, 1 for ignore and 2 for proceed.
                cancelChannel.setMessageHandler(ClientCertRequestHandler(registrar, 0))
            } else {
                cancelChannel.setMessageHandler(null)
            }
            val ignoreChannel =
                ChannelEndpoint(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.ignore",
                    codec,
                    null
                )
            if (registrar != null) {
                ignoreChannel.setMessageHandler(ClientCertRequestHandler(registrar, 1))
            } else {
                ignoreChannel.setMessageHandler(null)
            }
            val proceedChannel =
                ChannelEndpoint(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.proceed",
                    codec,
                    null
                )
            if (registrar != null) {
                proceedChannel.setMessageHandler(ClientCertRequestHandler(registrar, 2))
            } else {
                proceedChannel.setMessageHandler(null)
            }
        }

        @JvmStatic
        fun setupWebChromeClientApi(messenger: Messenger, registrar: ApiRegistrar?) {
            val config = registrar?.config
            val codec: MessageEncoder =
                if (registrar != null && config != null) config.codec() else StandardEncoder(0)
            val constructorChannel =
                ChannelEndpoint(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.pigeon_defaultConstructor",
                    codec,
                    null
                )
            if (registrar != null) {
                // Handler indices 0 to 5 follow the order in which the channels are set up here.
                constructorChannel.setMessageHandler(WebChromeClientHandler(registrar, 0))
            } else {
                constructorChannel.setMessageHandler(null)
            }
            val fileChooserChannel =
                ChannelEndpoint(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnShowFileChooser",
                    codec,
                    null
                )
            if (registrar != null) {
                fileChooserChannel.setMessageHandler(WebChromeClientHandler(registrar, 1))
            } else {
                fileChooserChannel.setMessageHandler(null)
            }
            val consoleMessageChannel =
                ChannelEndpoint(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnConsoleMessage",
                    codec,
                    null
                )
            if (registrar != null) {
                consoleMessageChannel.setMessageHandler(WebChromeClientHandler(registrar, 2))
            } else {
                consoleMessageChannel.setMessageHandler(null)
            }
            val jsAlertChannel =
                ChannelEndpoint(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsAlert",
                    codec,
                    null
                )
            if (registrar != null) {
                jsAlertChannel.setMessageHandler(WebChromeClientHandler(registrar, 3))
            } else {
                jsAlertChannel.setMessageHandler(null)
            }
            val jsConfirmChannel =
                ChannelEndpoint(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsConfirm",
                    codec,
                    null
                )
            if (registrar != null) {
                jsConfirmChannel.setMessageHandler(WebChromeClientHandler(registrar, 4))
            } else {
                jsConfirmChannel.setMessageHandler(null)
            }
            val jsPromptChannel =
                ChannelEndpoint(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsPrompt",
                    codec,
                    null
                )
            if (registrar != null) {
                jsPromptChannel.setMessageHandler(WebChromeClientHandler(registrar, 5))
            } else {
                jsPromptChannel.setMessageHandler(null)
            }
        }

        // Clears the interrupt flag, then blocks the current thread until the block completes.
        @JvmStatic
        fun runBlocking(block: BinaryFunction): Any? {
            Thread.interrupted()
            val task = BlockingTask(block, null, 6)
            return CoroutineUtils.runBlockingWith(EmptyContext.INSTANCE, task)
        }

        // Runs the database block on the calling thread, unless a suspending transaction is bound to it.
        @JvmStatic
        fun executeInTransaction(
            database: BaseDatabase,
            isReadOnly: Boolean,
            inTransaction: Boolean,
            block: TransactionBody
        ): Any? {
            // Blocking access from the main thread is rejected before any other check.
            database.assertNotMainThread()
            // In compatibility mode, a thread that carries a suspending transaction id but is
            // outside a transaction is refused, because it has inherited a context it does not
            // own.
            if (database.inCompatibilityMode() &&
                !database.inTransaction() && database.suspendingTransactionId
                    .get() != null
            ) {
                Failures.illegalState("Cannot access database on a different coroutine context inherited from a suspending transaction.")
                return null
            }
            return runBlocking(TransactionCall(database, isReadOnly, inTransaction, block, null))
        }

        @JvmStatic
        suspend fun executeTransactionSuspending(
            database: BaseDatabase,
            isReadOnly: Boolean,
            inTransaction: Boolean,
            block: TransactionBody
        ): Any? {
            // When already inside an open transaction in compatibility mode, the current
            // connection is reused instead of switching context.
            return if (!database.inCompatibilityMode() || !database.isOpen() || !database.inTransaction()) {
                val transactionContext: CoroutineContext = getTransactionContext(
                    database,
                    inTransaction
                )
                val call = TransactionCall(null, database, isReadOnly, inTransaction, block)
                CoroutineSupport.withContext(transactionContext, call)
            } else {
                val connectionCall = ConnectionCall(
                    inTransaction,
                    isReadOnly,
                    database, null, block, 1
                )
                database.useConnection(isReadOnly, connectionCall)
            }

        }

        @JvmStatic
        suspend fun getTransactionContext(
            database: BaseDatabase,
            inTransaction: Boolean
        ): CoroutineContext {
            return if (database.inCompatibilityMode()) {
                // Opening a transaction context while one is already present in the coroutine
                // context throws.
                if (coroutineContext[TransactionElement.Key] != null) throw ClassCastException()
                if (inTransaction)
                    database.transactionContext
                else
                    database.coroutineScope.coroutineContext
            } else {
                (database.getCoroutineScope() as ScopeHolder).coroutineContext
            }
        }

        @JvmStatic
        fun createWrapper(upstream: SourceFlow): ResultFlow {
            val equivalence: DefaultEquivalence = DefaultEquivalence.INSTANCE
            val flow = WrappedFlow()
            flow.upstream = upstream
            flow.equivalence = equivalence
            return flow
        }

        // Returns the value alone, or collects it together with the previous result in an ArrayList.
        @JvmStatic
        fun appendToResult(result: Any?, value: Any?): Any? {
            // The first value is returned on its own; a second value turns the result into a list.
            // A value that is itself an ArrayList would be treated as the accumulated list.
            if (result == null) {
                return value
            } else if (result is ArrayList<*>) {
                (result as ArrayList<Any?>).add(value)
                return result
            } else {
                return ArrayList<Any?>(4).apply {
                    add(result)
                    add(value)
                }
            }
        }

        // Returns the state held by a boxed state, or the value itself.
        @JvmStatic
        fun unwrapValue(value: Any?): Any? = if (value is BoxedState) value.state else value

        @JvmStatic
        fun withTimeout(timeout: Long, block: TimeoutBlock, continuation: CallerContinuation): Any? {
            // A non-positive timeout skips the conversion, leaves timeoutMillis at 0 and ends in
            // the "Timed out immediately" exception.
            val positive = if (timeout > 0L) 1 else 0
            val timeoutMillis: Long
            if (positive == 1) {
                // Rounds the duration up to whole milliseconds by adding 999999 ns.
                val nanoUnit = DurationUnitKind.NANOSECONDS
                val roundUp = CoroutineUtils.toDuration(999999L, nanoUnit)
                val timeoutFlag = timeout.toInt() and 1
                val sum: Long
                // Both operands share a unit, so the values can be added directly without
                // converting either one.
                if (timeoutFlag == (roundUp.toInt() and 1)) {
                    if (timeoutFlag == 0) {
                        val nanos = (timeout shr 1) + (roundUp shr 1)
                        // A nanosecond sum that can be shifted back left without overflow keeps
                        // nanosecond precision; a larger sum is stored as whole milliseconds.
                        sum = if (-4611686018426999999L <= nanos && nanos < 4611686018427000000L) {
                            nanos shl 1
                        } else {
                            CoroutineUtils.durationOfMillis(nanos / 1000000L)
                        }
                    } else {
                        val millis = CoroutineUtils.addSaturating(timeout shr 1, roundUp shr 1)
                        // This saturated sum marks infinities of opposite sign, and adding them
                        // has no defined result.
                        if (millis == 9223372036854759646L) {
                            ArgumentChecks.fail("Summing infinite durations of different signs yields an undefined result.")
                            return null
                        }
                        sum = if (millis != 4611686018427387903L && millis != -4611686018427387903L) {
                            // Milliseconds small enough to fit as nanoseconds are scaled by
                            // 1000000 and stored in nanosecond form; larger values are clamped and
                            // kept in milliseconds.
                            if (-4611686018426L <= millis && millis < 4611686018427L) {
                                (millis * 1000000L) shl 1
                            } else {
                                CoroutineUtils.durationOfMillis(
                                    CoreUtils.coerceIn(millis, -4611686018427387903L, 4611686018427387903L)
                                )
                            }
                        } else {
                            CoroutineUtils.durationOfMillis(millis)
                        }
                    }
                } else if (timeoutFlag == 1) {
                    sum = DurationMath.addMixedRanges(timeout shr 1, roundUp shr 1)
                } else {
                    sum = DurationMath.addMixedRanges(roundUp shr 1, timeout shr 1)
                }
                val negativeInfinite = DurationMath.NEG_INFINITE
                val infinite = DurationMath.INFINITE
                val sumFlag = sum.toInt() and 1
                // A finite millisecond result needs only the shift; infinities map to the Long
                // limits; a nanosecond result is converted. For example, 1500000 ns plus 999999 ns
                // is 2499999 ns, which truncates to 2 ms, so any fraction of a millisecond rounds
                // up.
                timeoutMillis = if (sumFlag == 1 && sum != infinite && sum != negativeInfinite) {
                    sum shr 1
                } else if (sum == infinite) {
                    Long.MAX_VALUE
                } else if (sum == negativeInfinite) {
                    Long.MIN_VALUE
                } else {
                    val value = sum shr 1
                    val unit = if (sumFlag != 0) DurationUnitKind.MILLISECONDS else nanoUnit
                    TimeUnit.MILLISECONDS.convert(value, unit.timeUnit)
                }
            } else {
                if (positive != 0) {
                    Failures.noBranchMatched()
                    return null
                }
                timeoutMillis = 0L
            }
            if (timeoutMillis <= 0L) {
                throw TimedOutException("Timed out immediately", null)
            }
            // The timer is registered on the caller's delay source, and its handle is disposed
            // when the job completes so a finished block leaves no timer pending.
            val job = TimeoutJob(timeoutMillis, continuation)
            val handle = CoroutineSupport.delayOf(job.callerContinuation.context)
                .invokeOnTimeout(job.time, job, job.jobContext)
            CommonUtils.invokeOnCompletion(job, true, HandleDisposer(handle))
            // The block starts undispatched, so it begins running on the calling thread before
            // returning.
            return CoreUtils.startUndispatched(job, false, job, block)
        }

        @JvmStatic
        fun wrapRemoteListenableWorker(list: List<*>, spec: WorkSpecEntry): WorkSpecEntry {
            val hasRemoteName = spec.input.hasKey("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME")
            val hasPackageName = spec.input.hasKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME")
            val hasClassName = spec.input.hasKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME")
            // The worker is rewritten only when package and class names are present and the remote
            // worker name has not been set yet. The current worker class name is stored under that
            // key, and all other input is copied unchanged.
            if (!hasRemoteName && hasPackageName && hasClassName) {
                val workerClassName = spec.workerClassName
                val builder = WorkDataBuilder(0)
                val input = spec.input
                builder.putAll(input.values)
                builder.values.put(
                    "androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME",
                    workerClassName
                )
                return WorkSpecEntry.copyWithDefaults(spec, null, null, builder.build(), 0, 0L, 0, 0, 0L, 0, 33554411)
            }
            return spec
        }

        @JvmStatic
        fun checkContentUriTriggerLimit(
            database: WorkDatabase,
            configuration: ConfigHolder,
            continuation: EnqueueContinuation
        ) {
            // Only the given continuation is scanned, and each workSpec with content URI triggers
            // counts once.
            val stack = mutableListOf(continuation)
            var count = 0
            while (stack.isNotEmpty()) {
                val work: List<*> = stack.removeLast().work
                count += work.count {
                    !(it as WorkRequestEntry).workSpec.constraints.contentUriTriggers.isEmpty()
                }
            }
            // The database is queried only when this operation adds triggered workers.
            if (count != 0) {
                val enqueued = (executeInTransaction(database.x().a, true, false, DaoQuery(13)) as Number).toInt()
                // For example, with 6 already enqueued and 3 more requested, 9 exceeds the limit
                // of 8 and the enqueue is rejected.
                if (enqueued + count > 8) {
                    throw IllegalArgumentException(
                        "Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: 8;\nalready enqueued count: "
                                + enqueued + ";\ncurrent enqueue operation count: " + count
                                + ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."
                    )
                }
            }
        }

        @JvmStatic
        fun isMigrationRequired(config: DatabaseConfig, fromVersion: Int, toVersion: Int): Boolean {
            // A downgrade that may destroy data never requires a migration.
            if (fromVersion > toVersion && config.allowDestructiveMigrationOnDowngrade) {
                return false
            }
            val notRequiredFrom = config.migrationNotRequiredFrom
            // Otherwise a migration is required unless fromVersion is listed as exempt.
            return config.requireMigration && (notRequiredFrom == null || !notRequiredFrom.contains(fromVersion))
        }

        // UTF-8 continuation bytes lie in 0x80..0xBF.
        @JvmStatic
        fun isNotTrailingByte(value: Byte): Boolean {
            // 0xBF read as a signed byte is -65, so every byte greater than -65 lies outside
            // 0x80..0xBF.
            return value > -65
        }

        @JvmStatic
        suspend fun consumeChannel(collector: ValueCollector, channel: ReceivingChannel, consume: Boolean) {
            // A throwing collector fails before the channel is touched, and the channel is then
            // not cancelled.
            if (collector is ThrowingCollector) {
                throw collector.error
            }
            var cause: Throwable? = null
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    val element = iterator.receiveResult
                    if (element === ChannelSymbols.NO_RECEIVE_RESULT) {
                        throw IllegalStateException("`hasNext()` has not been invoked")
                    }
                    // The cached result is reset after each read so that the next hasNext() must
                    // fetch a fresh element.
                    iterator.receiveResult = ChannelSymbols.NO_RECEIVE_RESULT
                    if (element === ChannelSymbols.CLOSED) {
                        throw iterator.owner.receiveException()
                    }
                    collector.emit(element)
                }
            } catch (th: Throwable) {
                cause = th
                throw th
            } finally {
                // When consume is set, the channel is always cancelled. A failure that is not a
                // cancellation is wrapped in a CancellationException that carries the original as
                // its cause.
                if (consume) {
                    var cancellation: CancellationException? = null
                    if (cause != null) {
                        if (cause is CancellationException) {
                            cancellation = cause
                        }
                        if (cancellation == null) {
                            cancellation = CancellationException("Channel was consumed, consumer had failed")
                            cancellation.initCause(cause)
                        }
                    }
                    channel.cancel(cancellation)
                }
            }
        }

        /**
         * Closes [closeable]; with a [cause], a failure while closing is added to it as suppressed.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun closeSafely(
            closeable: Closeable?,
            cause: Throwable?
        ) {
            if (closeable == null)
                return
            if (cause == null) {
                closeable.close() // specified cause == null, close normally
            } else {
                try {
                    closeable.close()
                }
                // We are closing resources after failure of main code.
                catch (th: Throwable) {
                    CoroutineSupport.addSuppressed(cause, th)
                }
            }
        }

        @JvmStatic
        fun shouldStopWithTask(context: Context): Boolean {
            try {
                // Get shared preferences.
                val pref = context.getSharedPreferences(
                    "com.pravera.flutter_foreground_task.prefs.FOREGROUND_TASK_OPTIONS",
                    Context.MODE_PRIVATE
                )
                // A stored preference takes precedence over the manifest flag.
                if (pref.contains("stopWithTask"))
                    return pref.getBoolean("stopWithTask", false)
                // Fall back to the service's manifest flags.
                val packageManager = context.packageManager
                val serviceName = ComponentName(context, ForegroundService::class.java)
                val serviceInfo = packageManager.getServiceInfo(
                    serviceName,
                    PackageManager.GET_META_DATA
                )
                return serviceInfo.flags and ServiceInfo.FLAG_STOP_WITH_TASK != 0
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("qn0", "isSetStopWithTaskFlag >> The service component cannot be found on the system.")
                return true
            } catch (e: Exception) {
                Log.e("qn0", "isSetStopWithTaskFlag >> $e")
                return true
            }
        }

        @JvmStatic
        fun documentToMap(document: StorageDocument?): Map<*, *>? {
            // A null document maps to null instead of to an empty map.
            if (document == null) return null
            val fakeId = DocumentsContract.getDocumentId(document.getUri())
            val parent = document.getParentFile()?.getUri()
            val isDirectory = document.isDirectory()
            val isFile = document.isFile()
            val isVirtual = document.isVirtual()
            val name = document.getName()
            val type = document.getType()
            val uri = document.getUri()
            val exists = document.exists()
            val size = document.length()
            val lastModified = document.lastModified()

            return buildDocumentMap(
                fakeId,
                parent,
                isDirectory,
                isFile,
                isVirtual,
                name,
                type,
                uri,
                exists,
                size,
                lastModified
            )
        }

        @JvmStatic
        fun buildDocumentMap(
            fakeId: String?,
            parent: Uri?,
            isDirectory: Boolean?,
            isFile: Boolean?,
            isVirtual: Boolean?,
            name: String?,
            type: String?,
            uri: Uri,
            exists: Boolean?,
            size: Long?,
            lastModified: Long?
        ): Map<*, *> {
            return MapHelpers.mapOfPairs(
                ValuePair("id", fakeId),
                ValuePair("parentUri", parent.toString()),
                ValuePair("isDirectory", isDirectory),
                ValuePair("isFile", isFile),
                ValuePair("isVirtual", isVirtual),
                ValuePair("name", name),
                ValuePair("type", type),
                ValuePair("uri", uri.toString()),
                ValuePair("exists", exists),
                ValuePair("size", size),
                ValuePair("lastModified", lastModified)
            )
        }

        @JvmStatic
        fun queryChildDocuments(
            resolver: ContentResolver,
            baseDocumentUri: Uri,
            columns: Array<String>,
            resultHandler: ChildDocumentCallback
        ) {
            // A tree URI that does not name a document fails getDocumentId, so the tree's own
            // document id is used instead.
            val documentId: String = try {
                DocumentsContract.getDocumentId(baseDocumentUri)
            } catch (e: IllegalArgumentException) {
                DocumentsContract.getTreeDocumentId(baseDocumentUri)
            }
            val parentDocumentUri = DocumentsContract.buildTreeDocumentUri(
                baseDocumentUri.authority,
                DocumentsContract.getTreeDocumentId(baseDocumentUri)
            )
            val stack =
                mutableListOf(
                    ValuePair(
                        baseDocumentUri, DocumentsContract.buildChildDocumentsUriUsingTree(
                            parentDocumentUri, documentId
                        )
                    )
                )
            while (stack.isNotEmpty()) {
                // Entries are taken from the front, so pending queries run in the order they were
                // added.
                val entry = stack.removeAt(index = 0)
                val parentUri = entry.first as Uri
                val queryDocumentUri = entry.second as Uri
                val usedColumns = arrayOf(
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_FLAGS
                )
                val extraColumns = emptyArray<String>()
                // The id and flags columns are always appended because every row reads them below.
                // The set removes duplicates when the caller already asked for them.
                val allColumns =
                    columns.plus(extraColumns).plus(usedColumns)
                val projection = allColumns.toSet().toTypedArray()
                // A null cursor ends the whole walk without calling resultHandler.
                val cursor =
                    resolver.query(queryDocumentUri, projection, null, null, null)
                        ?: return
                try {
                    // An empty listing returns without calling resultHandler, so the caller never
                    // receives an isLast of true.
                    if (cursor.count == 0) return
                    while (cursor.moveToNext()) {
                        val currentColumnToValueMap = LinkedHashMap<String, Any?>()
                        for (column in projection) {
                            // Each column's declared type chooses the cursor reader; a type
                            // outside the three known ones throws.
                            val reader: BinaryFunction = when (PluginUtils.columnTypeOf(column).ordinal) {
                                0 -> CursorReader(5)
                                1 -> CursorReader(6)
                                2 -> CursorReader(7)
                                else -> throw NoWhenBranchException()
                            }
                            currentColumnToValueMap[column] =
                                reader.invoke(cursor, cursor.getColumnIndexOrThrow(column))
                        }
                        val mimeType = currentColumnToValueMap[DocumentsContract.Document.COLUMN_MIME_TYPE] as String?
                        val documentId2 =
                            currentColumnToValueMap[DocumentsContract.Document.COLUMN_DOCUMENT_ID] as String
                        val isDirectory = mimeType?.let {
                            DocumentsContract.Document.MIME_TYPE_DIR == it
                        }
                        val foundDocumentUri = DocumentsContract.buildDocumentUriUsingTree(
                            parentDocumentUri,
                            DocumentsContract.getDocumentId(
                                DocumentsContract.buildDocumentUri(
                                    parentUri.authority,
                                    documentId2
                                )
                            )
                        )
                        val foundName = currentColumnToValueMap[DocumentsContract.Document.COLUMN_DISPLAY_NAME] as String?
                        val foundFakeId = currentColumnToValueMap[DocumentsContract.Document.COLUMN_DOCUMENT_ID] as String
                        // A row with no MIME type is reported as neither a directory nor a file.
                        val foundIsDirectory = isDirectory == true
                        val foundIsFile = isDirectory == false
                        val flags = currentColumnToValueMap[DocumentsContract.Document.COLUMN_FLAGS] as Int
                        val foundIsVirtual = (flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0
                        val foundType = currentColumnToValueMap[DocumentsContract.Document.COLUMN_MIME_TYPE] as String?
                        val foundSize =
                            currentColumnToValueMap[DocumentsContract.Document.COLUMN_SIZE] as Long?
                        val foundLastModified =
                            currentColumnToValueMap[DocumentsContract.Document.COLUMN_LAST_MODIFIED] as Long?
                        val foundDocument = buildDocumentMap(
                            foundFakeId,
                            parentUri,
                            foundIsDirectory,
                            foundIsFile,
                            foundIsVirtual,
                            foundName,
                            foundType,
                            foundDocumentUri,
                            true,
                            foundSize,
                            foundLastModified
                        )
                        // isLast is true only on the final row of the final pending query.
                        val isLast = stack.isEmpty() && cursor.isLast
                        resultHandler.invoke(foundDocument, isLast)
                    }
                } finally {
                    cursor.close()
                }
            }
        }

        @JvmStatic
        fun createDocumentFile(context: Context, uri: Uri): StorageDocument {
            // Tree URIs go through the tree factory; any other URI is wrapped as a single
            // document.
            if (DocumentsContract.isTreeUri(uri)) {
                return StorageDocument.fromTreeUri(
                    context,
                    uri
                )
            }
            val document = SingleStorageDocument(null)
            document.context = context
            document.uri = uri
            return document
        }

        @JvmStatic
        fun createDocumentFileFromString(context: Context, str: String): StorageDocument {
            return createDocumentFile(
                context,
                Uri.parse(
                    str
                )
            )
        }

        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result = arrayOfNulls<Any?>(size)
                    var index = 0
                    while (true) {
                        // next is the count copied so far; the array is filled exactly when it
                        // equals result.size.
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // The collection grew while copying: enlarge by half.
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // The collection shrank while copying, so the result is trimmed to the
                            // elements actually read.
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
            }
            // An empty collection, or one whose iterator yields nothing, returns the shared
            // zero-length array.
            return EMPTY_ARRAY
        }

        @JvmStatic
        fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var index = 0
            // For an empty collection, a non-empty caller array gets a null in slot 0 to mark
            // where the contents end.
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                    return array
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    // The caller's array is reused when it is large enough; otherwise a new array
                    // of the same component type is created.
                    var result: Array<Any?> =
                        if (size <= array.size) array
                        else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // The collection grew while copying: enlarge by half.
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // When the caller's array was reused and has room to spare, the slot
                            // after the last element is set to null to mark the end, and the array
                            // is not trimmed.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
                // The size was non-zero but the iterator was empty, so slot 0 is cleared as in the
                // empty case.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        @JvmStatic
        fun createDefault(): PendingResult {
            return PendingResult(null)
        }


    }
}
