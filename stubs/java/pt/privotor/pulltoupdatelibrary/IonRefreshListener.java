/*
 * Stand-in for the pull-to-update library's IonRefreshListener (pt.privotor.pulltoupdatelibrary,
 * served by no registry): told when a PullToUpdateListView is pulled past its end (onRefreshUp) or
 * past its start (onRefeshDown, the library's spelling, which the app keeps).
 */
package pt.privotor.pulltoupdatelibrary;

public interface IonRefreshListener {

	void onRefreshUp();

	void onRefeshDown();
}
