package cn.gardario.ime.view;

/**
 * One cell of the candidate grid: its text, its row and the columns it covers, from startColumn
 * up to (not including) endColumn.
 */
public class CandidateCell {

	final AllAssociateText owner;
	final String text;
	final int row;
	/**
	 * Not final, so the columns may change after creation; a tap hits when startColumn <= column <
	 * endColumn.
	 */
	int startColumn;
	int endColumn;

	public CandidateCell(AllAssociateText owner, String text, int row, int startColumn, int endColumn) {
		this.owner = owner;
		this.text = text;
		this.row = row;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
	}
}
