/*
 * Feeds a RecyclerView from a list of JcAudio songs, one row per song. Each row is inflated from
 * audio_item and shows the song's title. A tap on a row passes the row's current adapter position
 * to the single registered listener, which then decides what to play.
 */
package com.brarizo.plengmotherday.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarizo.plengmotherday.R;
import com.example.jean.jcplayer.JcAudio;

import java.util.List;

/**
 * One row a song, showing its title. A tap reports the row's position.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {
    /**
     * Kept as given rather than copied, so row count and titles always read the caller's live
     * list.
     */
    private List<JcAudio> jcAudioList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AudioAdapter(List<JcAudio> jcAudioList) {
        this.jcAudioList = jcAudioList;
    }

    /**
     * Must be called before any row can be tapped, because the click handler calls mListener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        holder.title.setText(jcAudioList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return jcAudioList.size();
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        AudioViewHolder(View itemView) {
            super(itemView);
            // The cast requires audio_item's root view to be a TextView; any other root fails here
            // with a ClassCastException.
            title = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not bind time, so a recycled holder
                    // reports the row it shows now. It is NO_POSITION (-1) while the adapter's
                    // data is being updated.
                    mListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
