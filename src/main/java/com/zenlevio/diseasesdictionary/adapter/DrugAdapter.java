/*
 * Supplies disease entries to a fast-scroll RecyclerView, showing each name with an HTML-rendered
 * preview and colouring the first match of the search text in the name. Like the topic adapter, it
 * filters the caller's list in place and rebuilds it from allDrugs, a copy taken in the
 * constructor. The preview comes from the prevention text or, failing that, the description.
 * Tapping a row opens DiseaseDetailActivity with the entry id, and a fixed row height plus the
 * first letter of each name feed the fast scroller.
 */
package com.zenlevio.diseasesdictionary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevio.diseasesdictionary.R;
import com.zenlevio.diseasesdictionary.activities.DiseaseDetailActivity;
import com.zenlevio.diseasesdictionary.database.DataManager;
import com.zenlevio.diseasesdictionary.model.DiseaseEntry;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FastScrollRecyclerView.MeasurableAdapter, FastScrollRecyclerView.SectionedAdapter{

    /**
     * The same list object the caller passed in; filter clears and refills it, so the caller sees
     * the filtered contents.
     */
    private List<DiseaseEntry> drugs;
    /**
     * Frozen copy of the entries present at construction; it is the only source filter rebuilds
     * from.
     */
    ArrayList<DiseaseEntry> allDrugs;
    private DataManager dbHelper;
    private Context context;

    // Su dung de xem tu khoa tim kiem la gi
    private String searchQuery = "";

    public DrugAdapter(Context context, List<DiseaseEntry> drugs) {
        this.drugs = drugs;
        this.context = context;

        allDrugs = new ArrayList<>();
        allDrugs.addAll(this.drugs);
        this.dbHelper = new DataManager(context);
    }

    @Override
    public int getItemCount() {
        return drugs.size();
    }

    @Override
    public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position) {
        // Uses a different fixed height resource from the topic adapter, so the fast scroller's
        // arithmetic matches this taller two-line row.
        return recyclerView.getResources().getDimensionPixelSize(R.dimen.item_dict_height);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        bindDrugViewHolder((DrugViewHolder) viewHolder, position);
    }

    public void bindDrugViewHolder(final DrugViewHolder holder, final int position) {
        final DiseaseEntry drug = drugs.get(position);
        // Setting the plain name first removes any span left on a recycled holder.
        holder.titleView.setText(drug.getName());

        // && binds tighter than ||, so prevention is chosen when it is non-empty or when the
        // description is null. Example: prevention "" and description "Fever" shows the
        // description; prevention "" and description null still takes this branch.
        if (drug.getPrevention() != null && !drug.getPrevention().equals("") || drug.getDescription() == null) {
            // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the one-argument
            // Html.fromHtml.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                holder.contentView.setText(Html.fromHtml(drug.getPrevention())); // for older api
            } else {
                holder.contentView.setText(Html.fromHtml(drug.getPrevention(), Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
            }
        }
        else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                holder.contentView.setText(Html.fromHtml(drug.getDescription())); // for older api
            } else {
                holder.contentView.setText(Html.fromHtml(drug.getDescription(), Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
            }
        }

        //Dat su kien nhan len item trong recyclerview
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,DiseaseDetailActivity.class);
                // The entry id, not its list position, is sent under drug_pos.
                intent.putExtra("drug_pos", drug.getId());
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            }
        });

        //Hiện thị màu cho những từ khóa
        String text = drugs.get(position).getName().toLowerCase(Locale.getDefault());
        String query = searchQuery.toLowerCase(Locale.getDefault());
        // Example: name "Measles" and query "sle" give indexOf 3 and endPos 6, colouring "sle";
        // later occurrences are not coloured.
        if (text.contains(query)) {
            int startPos = text.indexOf(query);
            int endPos = startPos + query.length();

            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.titleView.getText());
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e35d6a")), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(spanText);
        }

    }

    public void filter(String charText) {
        // Raw text is stored for later highlighting; only the lowercased copy is compared against
        // names.
        searchQuery = charText;
        charText = charText.toLowerCase(Locale.getDefault());
        drugs.clear();
        if (charText.length() == 0) {
            // An empty query restores the whole snapshot in its original order.
            drugs.addAll(allDrugs);
        } else {
            for (DiseaseEntry drug : allDrugs) {
                // Names that are null are skipped, so those entries vanish while any query is
                // active.
                if (charText.length() != 0 && drug.getName() != null && drug.getName().toLowerCase(Locale.getDefault()).contains(charText))
                    drugs.add(drug);
            }
        }
        // Rebinds every row, so each row's highlight follows the new searchQuery.
        notifyDataSetChanged();
    }

    /**
     * Holds the two text views found in item_drug_dict: the name and the short preview.
     */
    public class DrugViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;

        View rootView;
        public DrugViewHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.tvTitleDrug);
            contentView = (TextView) rootView.findViewById(R.id.tvShortContent);
            this.rootView = rootView;
        }
    }
    public DrugViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drug_dict, parent, false);
        return new DrugViewHolder(itemView);
    }

    /**
     *Cac h mo ta hien thi dang thanh section trong recycleview
     */
    @Override
    public String getSectionName(int position) {
        // Chung ta se bat chu cai dau vi tri 1
        return String.valueOf(drugs.get(position).getName().charAt(0));
    }

}
