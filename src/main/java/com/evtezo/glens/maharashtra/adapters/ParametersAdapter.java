/*
 * Shows Parameter readings in a RecyclerView, one row per parameter with its name, current value,
 * min, average, max and day. setParameters swaps in a new list and marks its range as changed.
 * Binding fills the row from that list and plays a half-second slide into place every time a row
 * is bound.
 */
package com.evtezo.glens.maharashtra.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtezo.glens.maharashtra.Extras.Parameter;
import com.evtezo.glens.maharashtra.R;

import java.util.ArrayList;

public class ParametersAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * Never changed from 0, so only the first row slides in from below and every other row slides
     * in from above.
     */
    private int selectedPosition = 0;

    private ArrayList<Parameter> parameters=new ArrayList<>();

    public ParametersAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Animates translationY from 100 or -100 pixels back to 0 over 500 ms.
     */
    private void animateItem(RecyclerView.ViewHolder holder,boolean last) {
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(holder.itemView, "translationY",
                last ? 100 : -100, 0);
        mAnimator.setDuration(500);
        mAnimator.start();
    }

    @Override
    public int getItemCount() {
        return parameters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createParameterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ParameterViewHolder.
        this.bindParameter((ParameterViewHolder) holder, position);
    }

    public void bindParameter(ParameterViewHolder holder, int position) {
        Parameter currentEvent = parameters.get(position);
        holder.parameterTitle.setText(currentEvent.getName());
        holder.parameterValue.setText(currentEvent.getValue());
        holder.parameterMin.setText(currentEvent.getMin());
        holder.parameterAvg.setText(currentEvent.getAvg());
        holder.parameterMax.setText(currentEvent.getMax());
        holder.dayLabel.setText(currentEvent.getDay());
        animateItem(holder, position == selectedPosition);
    }

    public void setParameters(ArrayList<Parameter> paramList) {
        // The list is held by reference, so later changes to paramList show up on the next bind.
        this.parameters = paramList;
        notifyItemRangeChanged(0, parameters.size());
    }

    public ParameterViewHolder createParameterViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent to get its layout params but with attach false, since the
        // RecyclerView adds the view itself.
        View view = this.inflater.inflate(R.layout.custom_list_parameters, parent, false);
        return new ParameterViewHolder(view);
    }

    /**
     * Holds the six TextViews, looked up once when the row is created.
     */
    static class ParameterViewHolder extends RecyclerView.ViewHolder {

        private TextView parameterTitle;
        private TextView parameterValue;
        private TextView parameterMin;
        private TextView parameterAvg;
        private TextView parameterMax;
        private TextView dayLabel;

        public ParameterViewHolder(View itemView) {
            super(itemView);
            parameterTitle = (TextView) itemView.findViewById(R.id.parameter_Title);
            parameterValue = (TextView) itemView.findViewById(R.id.parameter_Value);
            parameterMin = (TextView) itemView.findViewById(R.id.parameter_Min);
            parameterAvg = (TextView) itemView.findViewById(R.id.parameter_Avg);
            parameterMax = (TextView) itemView.findViewById(R.id.parameter_Max);
            dayLabel = (TextView) itemView.findViewById(R.id.day);
        }
    }
}
