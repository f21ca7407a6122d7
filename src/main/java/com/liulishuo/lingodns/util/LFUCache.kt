/*
 * Fixed-capacity cache that evicts the entry with the lowest access count, breaking ties by the
 * least recent touch. All entries sit in one doubly linked list ordered from highest to lowest
 * count. frequencyHeads marks where each count's group starts, and nodesByKey gives direct lookup.
 * get and set both go through incrementFrequency, which uses moveBefore to splice nodes, so the
 * tail node is the one evicted.
 */
package com.liulishuo.lingodns.util

class LFUCache<K : Any, V : Any>(val capacity: Int) {
    private var firstNode: Node<K, V>? = null
    private var lastNode: Node<K, V>? = null

    var size: Int = 0
        private set

    // first node of each frequency group in the list
    private val frequencyHeads = HashMap<Int, Node<K, V>>()

    private val nodesByKey = HashMap<K, Node<K, V>>()

    fun get(key: K): V? {
        val node = nodesByKey[key]
        if (node == null) {
            return null
        } else {
            incrementFrequency(node)
            return node.value
        }
    }

    /**
     * Updating an existing key counts as an access. A new key at full capacity first evicts the
     * tail node, then joins the front of the count-0 group. Example with capacity 2: set a, then
     * set b gives b,a; get(a) gives a(1),b(0); set c evicts b and appends c after a.
     */
    fun set(key: K, value: V) {
        if (capacity == 0) return
        val existing = nodesByKey[key]
        if (existing != null) {
            existing.value = value
            incrementFrequency(existing)
        } else {
            size++
            if (size > capacity) {
                val last = lastNode
                if (last != null) {
                    // drop the last
                    lastNode = last.prev
                    lastNode?.next = null
                    if (firstNode === last) {
                        firstNode = null
                    }
                    // The tail is the last node of its group, so if it is also that group's head,
                    // the group is now empty.
                    if (frequencyHeads[last.freq] === last) {
                        frequencyHeads.remove(last.freq)
                    }
                    nodesByKey.remove(last.key)
                    size--
                }
            }

            // Create new node.
            val newNode = Node(key, value)
            nodesByKey[key] = newNode

            // Put at head of the frequency-0 queue
            val freq0head = frequencyHeads[newNode.freq]
            if (freq0head != null) {
                moveBefore(newNode, freq0head)
            } else {
                // no frequency-0 node yet: append at the end
                val last = lastNode
                if (last != null) {
                    last.next = newNode
                    newNode.prev = last
                    lastNode = newNode
                } else {
                    firstNode = newNode
                    lastNode = newNode
                }
            }
            frequencyHeads[newNode.freq] = newNode
        }
    }

    /**
     * Built from the key map, so the order has nothing to do with list order.
     */
    val values: Sequence<V> get() = nodesByKey.values.asSequence().map { it.value }

    /**
     * Unlinks moving from its current place and puts it directly ahead of before. It also fixes
     * firstNode and lastNode. If moving headed its group, that role passes to its successor when
     * the successor has the same count.
     */
    private fun moveBefore(moving: Node<K, V>, before: Node<K, V>) {
        val movingPrevNext = moving.next
        val movingPrevPrev = moving.prev
        // Move moving before before
        val beforePrev = before.prev
        beforePrev?.next = moving
        moving.next = before
        moving.prev = beforePrev
        before.prev = moving

        // remove moving from its list
        movingPrevNext?.prev = movingPrevPrev
        movingPrevPrev?.next = movingPrevNext

        // Update first and last...
        if (lastNode === moving) {
            lastNode = movingPrevPrev
        }
        if (firstNode === before) {
            firstNode = moving
        }
        // update moving head.
        if (frequencyHeads[moving.freq] === moving) {
            if (movingPrevNext != null && movingPrevNext.freq == moving.freq) {
                frequencyHeads[moving.freq] = movingPrevNext
            } else {
                frequencyHeads.remove(moving.freq)
            }
        }
    }

    /**
     * Makes the node the head of the count+1 group. If that group exists, the node moves ahead of
     * it. Otherwise the node stays in place when it already heads its own group, or moves ahead of
     * that group's head. Its old head slot passes to the next node with the same count.
     */
    private fun incrementFrequency(node: Node<K, V>) {
        if (frequencyHeads[node.freq + 1] != null) {
            moveBefore(node, frequencyHeads[node.freq + 1]!!)
        } else if (frequencyHeads[node.freq] === node) {
            val nextNode = node.next
            if (nextNode != null && nextNode.freq == node.freq) {
                frequencyHeads[node.freq] = nextNode
            } else {
                frequencyHeads.remove(node.freq)
            }
        } else {
            val beforeNode = frequencyHeads[node.freq]
            if (beforeNode != null) {
                moveBefore(node, beforeNode)
            }
        }
        node.freq++
        frequencyHeads[node.freq] = node

    }

    class Node<K : Any, V : Any>(var key: K, @Suppress("Unused") var value: V) {
        var prev: Node<K, V>? = null
        var next: Node<K, V>? = null
        var freq = 0
        val pairs: Sequence<Pair<K, V>>
            get() = sequence {
                yield(key to value)
                next?.apply { yieldAll(pairs) }
            }

        override fun toString(): String {
            return "Node{" +
                    "val=" + value +
                    ", key=" + key +
                    ", freq=" + freq +
                    ", next=" + next +
                    '}'
        }
    }

    override fun toString(): String {
        return nodesByKey.toString()
    }

    /**
     * Walks the list from the front, so pairs come out highest count first; null when the cache is
     * empty.
     */
    val pairs: Sequence<Pair<K, V>>? get() = firstNode?.pairs
}
