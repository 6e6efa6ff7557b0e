/*
 * Receives the list index of a tapped gallery or banner page.
 */
package module.autoviewpager.lintener;

public interface OnPageClickListener {
    void onClick(int position);
}
