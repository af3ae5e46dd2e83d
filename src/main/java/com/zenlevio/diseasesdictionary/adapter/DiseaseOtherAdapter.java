/*
 * Supplies topic titles to a fast-scroll RecyclerView, filters them by search text and colours the
 * first match inside each title. The list passed to the constructor is the display list, and
 * filter changes it in place. allDiseases keeps a copy taken at construction, and each filter
 * rebuilds the display list from it. Tapping a row opens DiseaseOtherDetailActivity with the topic
 * id. The fixed row height and the first-letter section names drive the fast-scroll thumb and its
 * popup.
 */
package com.zenlevio.diseasesdictionary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevio.diseasesdictionary.R;
import com.zenlevio.diseasesdictionary.activities.DiseaseOtherDetailActivity;
import com.zenlevio.diseasesdictionary.database.DataManager;
import com.zenlevio.diseasesdictionary.model.TopicEntry;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiseaseOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FastScrollRecyclerView.MeasurableAdapter, FastScrollRecyclerView.SectionedAdapter {

    /**
     * Shared with the caller. filter clears and refills this same list object, so the caller's
     * list changes too.
     */
    private List<TopicEntry> diseases;
    /**
     * A snapshot taken at construction; entries added to the caller's list afterwards never show
     * up in filter results.
     */
    ArrayList<TopicEntry> allDiseases;
    private DataManager dbHelper;
    private Context context;

    // Su dung de xem tu khoa tim kiem la gi
    private String searchQuery = "";

    public DiseaseOtherAdapter(Context context, List<TopicEntry> diseases) {
        this.diseases = diseases;
        this.context = context;

        allDiseases = new ArrayList<TopicEntry>();
        allDiseases.addAll(this.diseases);
        this.dbHelper = new DataManager(context);
    }

    @Override
    public int getItemCount() {
        return diseases.size();
    }

    @Override
    public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position) {
        // Every row reports the same height, so the fast scroller can compute the scroll range
        // from item count times this height.
        return recyclerView.getResources().getDimensionPixelSize(R.dimen.item_dict_height_other);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        bindDiseaseViewHolder((DiseaseOtherViewHolder) viewHolder, position);
    }

    public void bindDiseaseViewHolder(final DiseaseOtherViewHolder holder, final int position) {
        final TopicEntry topic = diseases.get(position);
        // The plain title is set before any span, which also clears highlighting left over from a
        // recycled holder's previous row.
        holder.titleView.setText(topic.getTitle());

        //Dat su kien nhan len item trong recyclerview
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DiseaseOtherDetailActivity.class);
                // The clicked topic's id, not its adapter position, goes under the extra name
                // drug_pos.
                intent.putExtra("drug_pos", topic.getId());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        //Hiện thị màu cho những từ khóa
        String text = diseases.get(position).getTitle().toLowerCase(Locale.getDefault());
        String query = searchQuery.toLowerCase(Locale.getDefault());
        // Only the first occurrence is coloured. Example: title "Acute Asthma" and query "a"
        // lowercase to "acute asthma", indexOf gives 0, endPos is 1, so only the leading "A" is
        // coloured.
        if (text.contains(query)) {
            int startPos = text.indexOf(query);
            int endPos = startPos + query.length();

            // The span is built on the text the view already holds, and its offsets come from the
            // lowercased copy of the title.
            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.titleView.getText());
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e35d6a")), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(spanText);
        }

    }

    public void filter(String charText) {
        // The raw query is kept for highlighting at bind time; the lowercased copy is used only
        // for matching here.
        searchQuery = charText;
        charText = charText.toLowerCase(Locale.getDefault());
        diseases.clear();
        if (charText.length() == 0) {
            // An empty query restores every original entry in the original order.
            diseases.addAll(allDiseases);
        } else {
            for (TopicEntry topic : allDiseases) {
                // Entries with a null title are skipped and never shown while a query is active.
                if (charText.length() != 0 && topic.getTitle() != null && topic.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    diseases.add(topic);
                }
            }
        }
        // All rows are rebound, so every row's highlight follows the new searchQuery.
        notifyDataSetChanged();
    }

    public class DiseaseOtherViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        View rootView;

        public DiseaseOtherViewHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.tvTitleDrug);
            this.rootView = rootView;
        }
    }

    public DiseaseOtherViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_disease_dict_other, parent, false);
        return new DiseaseOtherViewHolder(itemView);
    }

    /**
     * Cac h mo ta hien thi dang thanh section trong recycleview
     */
    @Override
    public String getSectionName(int position) {
        // Chung ta se bat chu cai dau vi tri 1
        return String.valueOf(diseases.get(position).getTitle().charAt(0));
    }


}
