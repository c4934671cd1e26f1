/*
 * Orders fill options so fillable ones come first and, among those alike in fillability, higher
 * word scores come first; one shared instance is made on first request.
 */
import java.util.Comparator;

/*
 * collating sequence: 1) fillable options first 2) then by highest word score
 */

class FillOptionCompare implements Comparator<FillOption> {
	
	public static FillOptionCompare singleton;
	private FillOptionCompare() {}
	public static FillOptionCompare getInstance() {
		if (singleton == null) singleton = new FillOptionCompare();
		return singleton;
	}
	
	@Override public int compare(FillOption a, FillOption b) {
		if (b.isFillable() && !a.isFillable()) return 1;
		if (a.isFillable() && !b.isFillable()) return -1;
		
		// A positive result puts b ahead, so scores sort descending.
		if (b.getWordScore() > a.getWordScore()) return 1;
		if (b.getWordScore() < a.getWordScore()) return -1;
		return 0;
	}
}
