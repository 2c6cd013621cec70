// Stand-in for the video player library's MenuListener: the player's menu actions.
package hb.xvideoplayer;

public interface MenuListener {
    void onClickDelete(int position);

    void onClickDetails(int position);
}
