/*
 * Feeds a playlist view from a list of tracks. Each row shows a track's name and a menu button.
 * The track that the player reports as current, and any track whose URI contains "bluray", are
 * marked in orange. The menu turns the chosen entry into an IMDb search, an Amazon search or a
 * delete command, sent through Callbacks. setSource remembers a list that restoreCachedSource can
 * return to after tracks has been swapped for another list.
 */
package com.garvenor.android.vlcremote_us.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.vlcremote_us.Fragments.FragmentRemote.Callbacks;
import com.garvenor.android.vlcremote_us.Models.Player.Track;
import com.garvenor.android.vlcremote_us.Models.TargetCommand;
import com.garvenor.android.vlcremote_us.R;

import java.util.ArrayList;

public class PlaylistAdapter extends BaseAdapter {

    private final Context context;
    public ArrayList<Track> tracks;
    /**
     * Holds the last list given to a constructor or setSource. Because tracks is public, other
     * code may point it at a different list, and restoreCachedSource switches back to this one.
     */
    private ArrayList<Track> cachedTracks;
    /**
     * Null when the two-argument constructor was used; the current-track marker and the menu
     * actions are skipped in that case.
     */
    private Callbacks callbacks;
    public String filename;

    public PlaylistAdapter(Context context, ArrayList<Track> tracks) {
        this.context = context;
        this.tracks = tracks;
        this.cachedTracks = tracks;
    }

    public PlaylistAdapter(Context context, ArrayList<Track> tracks, Callbacks callbacks) {
        this.context = context;
        this.tracks = tracks;
        this.cachedTracks = tracks;
        this.callbacks = callbacks;
    }
    /**
     * Replaces both the shown list and the cached one, so a later restoreCachedSource returns to
     * this list.
     */
    public void setSource(ArrayList<Track> tracks){
        cachedTracks = tracks;
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    public void restoreCachedSource(){
        if (cachedTracks != null) {
            this.tracks = cachedTracks;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return tracks.size();
    }


    @Override
    public Object getItem(int i) {
        return tracks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            final LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.playlist_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // A text view must be selected for a marquee ellipsize to scroll, if the row layout sets
        // one.
        holder.text.setSelected(true);
        String text = tracks.get(position).getName();
        String path = tracks.get(position).getUri();
        final Track clickedTrack =tracks.get(position);
       // An adapter built by the two-argument constructor has no callbacks and marks no track.
       if (callbacks != null && callbacks.onRequestPlayer().getCurrentplid() == clickedTrack.getId() ) {
            // mark it with something
            text = "> " + text;
            holder.text.setTextColor(Color.parseColor("#fe811d"));
        } else  if (path.contains("bluray")) {
            text = "> " + path;
            holder.text.setTextColor(Color.parseColor("#fe811d"));
        } else {
           // White is set explicitly because a recycled row may still hold orange from an earlier
           // marked track.
           holder.text.setTextColor(Color.WHITE);
       }

        holder.text.setText(text);
        holder.action.setImageResource(R.drawable.menu);
        // Listeners are attached again on every bind so that they refer to this position's track
        // rather than the one the recycled row showed before.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showOptionsDialog(clickedTrack);
            }
        });
        holder.action.setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves the event unconsumed, so the click listener still fires after
            // the halo is drawn on press and cleared on release.
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.button_halo);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(0);

                }
                return false;
            }
        });

        return view;
    }

    /**
     * The indices in which 0, 1 and 2 depend on the order of entries in
     * R.array.entries_list_more_menu; 0 and 1 send the track name, and 2 sends its id for
     * deletion.
     */
    private void showOptionsDialog(Track track) {
        new android.app.AlertDialog.Builder(context)
                .setTitle(track.getName())
                .setItems(R.array.entries_list_more_menu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (callbacks == null) return;

                        switch (which) {
                            case 0:
                                callbacks.onRequestCommand(TargetCommand.SEARCH_IMDB,track.getName());
                                break;
                            case 1:
                                callbacks.onRequestCommand(TargetCommand.SEARCH_AMAZON,track.getName());
                                break;
                            case 2 :
                                callbacks.onRequestCommand(TargetCommand.DELETE_TRACK_ID,track.getId() );
                        }
                    }
                }).create().show();
    }

    /**
     * ButterKnife.bind fills text and action from the row view through the matching ViewBinding
     * class.
     */
    static class ViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.OtherAction)
        ImageView action;

        public ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }
    }


}
