/*
 * Orders WordScore values by their score field compared as doubles, with the arguments swapped.
 */
import java.util.Comparator;

/*
 * collating sequence: highest score first, so the head of a priority queue is the best candidate
 */

class WordCompare implements Comparator<WordScore> {
	@Override public int compare(WordScore a, WordScore b) {
		return Double.compare(b.score, a.score);
	}
}
