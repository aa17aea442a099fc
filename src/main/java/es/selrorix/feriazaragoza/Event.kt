package es.selrorix.feriazaragoza

/**
 * Holds a value which should only be handled once.
 *
 * @param T The type of the content to store.
 */
open class Event<out T>(private val content: T) {

	// Check if this object has been handled or not
	var hasBeenHandled = false
		/**
		 * Private setter, so only getContentIfNotHandled can mark the event as handled.
		 */
		private set

	/**
	 * Return content value if it's not been handled yet.
	 * @return Content value.
	 */
	fun getContentIfNotHandled(): T? {
        // The first call returns the content and marks it handled; every later call returns null.
        // Null content also returns null.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
	}

	/**
	 * Returns content even if it's already been handled.
	 * @return Content value.
	 */
	fun peekContent(): T = content

	/**
	 * The hash is based on content only, and null content hashes to 0.
	 */
	override fun hashCode(): Int = content?.hashCode() ?: 0

}
