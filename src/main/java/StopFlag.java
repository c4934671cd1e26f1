/**
 * Stop flag, given to the parent thread of background processes. Any time
 * the stopFlag changes to true all of the threads that it's leashed to are stopped.
 * This way only one type of background process can run at a time.
 * 
 */
class StopFlag {
    /**
     * Indicates whether the parent threads should stop immediately.
     * Children monitor this frequently.
     */
	volatile public boolean stopAutoFill = false;
}
