/*
 * Shows four fixed fan-speed labels as a RecyclerView list and highlights the row at
 * selectedPosition. That row gets the selected background and a text colour chosen from
 * deviceInfo.grade_air, so deviceInfo must be set before the first bind. Every other row gets
 * white text on the normal background. setSpeed moves the highlight and rebinds every row. Each
 * row's click is handed to a SpeedClickListener along with this adapter and that row's position.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldatix.app_base.init.lifaair.model.LetDevice
import com.aldatix.lifaair.R

/**
 * 功能介绍：风速设置的RecyclerView适配器
 *          包含一个 SpeedViewHolder类
 *          实现onCreateViewHolder，onBindViewHolder, getItemCount方法
 */
class SpeedAdapter(val context: Context) : RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and it is
     * read whenever the highlighted row binds.
     */
    lateinit var deviceInfo:LetDevice
    private val inflater = LayoutInflater.from(context)
    private var handler = Handler()
    /**
     * Index of the highlighted row; it starts at 0, so the first label is highlighted until it is
     * changed.
     */
    var selectedPosition: Int = 0
    var listener: OnItemClickListener? = null
    /**
     * Labels in row order; their count sets getItemCount to four, so a row position is also an
     * index into this array.
     */
    private val speedNames = arrayOf(
        context.getString(R.string.downtime),
        context.getString(R.string.lows_peed),
        context.getString(R.string.medium_speed),
        context.getString(R.string.high_speed)
    )

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener

    }


    /**
     * Receives the position of a tapped row.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setSpeed(position: Int) {

        // Positions of 4 or more are ignored and leave the current highlight unchanged.
        if (position >= speedNames.size) {
            return
        }
        selectedPosition = position
        // The whole list is rebound because both the old and the new highlighted rows change
        // appearance.
        notifyDataSetChanged()

    }


    override fun getItemCount() = speedNames.size

    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        val simple = holder as SpeedViewHolder
        if (position == selectedPosition) {
            simple.speedText.apply {
                setBackgroundResource(R.drawable.speed_setting_s)
                // grade_air is capped at 5, so a grade of 7 gets the same colour as 5; a negative
                // grade matches no branch and falls through to white.
                val deviceGrade =
                    if (deviceInfo.grade_air >= 5) 5 else deviceInfo.grade_air
                // Grade n maps to colour air_grade_(n+1); for example, 0 uses air_grade_1.
                when (deviceGrade) {
                    0 -> setTextColor(this@SpeedAdapter.context.resources.getColor(R.color.air_grade_1))
                    1 -> setTextColor(this@SpeedAdapter.context.resources.getColor(R.color.air_grade_2))
                    2 -> setTextColor(this@SpeedAdapter.context.resources.getColor(R.color.air_grade_3))
                    3 -> setTextColor(this@SpeedAdapter.context.resources.getColor(R.color.air_grade_4))
                    4 -> setTextColor(this@SpeedAdapter.context.resources.getColor(R.color.air_grade_5))
                    5 -> setTextColor(this@SpeedAdapter.context.resources.getColor(R.color.air_grade_6))
                    else -> setTextColor(this@SpeedAdapter.context.resources.getColor(R.color.white))
                }
            }

        } else {
            // Unselected rows are restyled explicitly because a recycled holder may still carry
            // the selected styling.
            simple.speedText.apply {
                setTextColor(this@SpeedAdapter.context.resources.getColor(R.color.white))
                setBackgroundResource(R.drawable.speed_setting_n)
            }
        }

        // position indexes speedNames directly, which is valid because getItemCount equals its
        // size.
        simple.speedText.text = speedNames[position]
        // A new click listener is attached on every bind, so the position it captures matches the
        // row's current binding.
        simple.itemView.setOnClickListener(SpeedClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            SpeedViewHolder {
        // attachToRoot false lets RecyclerView add the view itself while it still uses the
        // parent's layout params.
        val view = inflater.inflate(R.layout.item_speed_setting, parent, false)
        return SpeedViewHolder(view)
    }

    inner class SpeedViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Looked up once per holder and reused on every bind.
         */
        var speedText: TextView = v.findViewById(R.id.speed_setting_tv)


    }



}
