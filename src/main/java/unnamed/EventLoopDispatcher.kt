/*
 * Keeps a ring-buffer queue of DispatchStep tasks and a usage count that decides when the
 * subclass's shutdown runs. enqueueTask creates the SlotQueue with 16 slots on first use and
 * doubles it when tail catches head. processQueuedTask removes one task at head and runs it on the
 * calling thread. incrementCounter and decrementAndMaybeShutdown adjust taskCount. shutdown is
 * invoked once the count reaches zero or below while shutdownRequested is set. limitedParallelism
 * checks its argument and returns this same dispatcher.
 */
package unnamed

abstract class EventLoopDispatcher : CoroutineDispatcher() {
    @JvmField
    var taskQueue: SlotQueue? = null

    // 取出并执行队首任务；队列为空时返回 false
    fun processQueuedTask(): Boolean {
        val queue = taskQueue ?: return false
        val head = queue.head
        val tail = queue.tail
        var item: Any? = null
        // head == tail means empty, so item stays null and the cast below returns false. A null
        // slot inside a non-empty range is reported through the null-cast check instead.
        if (head != tail) {
            val elements = queue.elements as Array<Any?>
            item = elements[head]
            elements[head] = null
            // Masking with size - 1 wraps the index only because the array size is a power of two,
            // which the 16-slot start and each doubling keep.
            queue.head = (head + 1) and (elements.size - 1)
            if (item == null) {
                CastChecks.throwNullCast("null cannot be cast to non-null type T of kotlinx.coroutines.internal.ArrayQueue")
                return false
            }
        }
        val task = item as DispatchStep? ?: return false
        task.run()
        return true
    }

    final override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        DeviceEnvironmentUtils.checkParallelism(parallelism)
        return this
    }

    // 高 32 位计非受限使用次数，低位计普通使用次数
    fun incrementCounter(unconfined: Boolean) {
        taskCount += if (unconfined) 4294967296L else 1L
        if (!unconfined) shutdownRequested = true
    }

    fun decrementAndMaybeShutdown() {
        // Removes one high-half unit. shutdown runs only when the combined count is zero or below
        // and an increment with unconfined false has already set shutdownRequested.
        taskCount -= 4294967296L
        if (taskCount <= 0) {
            if (shutdownRequested) {
                shutdown()
            }
        }
    }

    abstract fun shutdown()

    @JvmField
    var taskCount = 0L

    @JvmField
    var shutdownRequested = false

    // 环形数组入队，满时扩容为两倍
    fun enqueueTask(task: DispatchStep) {
        var queue = taskQueue
        if (queue == null) {
            queue = SlotQueue(0)
            queue.elements = arrayOfNulls<Any>(16)
            taskQueue = queue
        }
        val elements = queue.elements as Array<Any?>
        val tail = queue.tail
        elements[tail] = task
        val newTail = (tail + 1) and (elements.size - 1)
        queue.tail = newTail
        val head = queue.head
        // tail catching head means this store filled the buffer. Example: size 16, head 5: slots
        // 5..15 go to grown[0..10], then slots 0..4 go to grown[11..15], so head becomes 0 and
        // tail becomes 16.
        if (newTail == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            copyObjectRangeWithDefaults(elements, grown, 0, head, 0, 10)
            val current = queue.elements as Array<Any?>
            val currentHead = queue.head
            copyObjectRangeWithDefaults(current, grown, current.size - currentHead, 0, currentHead, 4)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }
}
