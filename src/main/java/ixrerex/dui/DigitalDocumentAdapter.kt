/*
 * Binds a fixed list of digital documents to the platform's one-line list rows. Each row's text is
 * set to the document name, and its click listener passes that document to onClick. The list is
 * only read by position and is never changed here, so the item count is always its size.
 */
package ixrerex.dui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrerex.sdk.document.IxrerexDigitalDocument

/**
 * Lists the digital documents by name; a click on one passes it to onClick.
 */
internal class DigitalDocumentAdapter(
    private val digitalDocuments: List<IxrerexDigitalDocument>,
    private val onClick: (IxrerexDigitalDocument) -> Unit
) : RecyclerView.Adapter<DigitalDocumentAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The root of simple_list_item_1 is a TextView, which is why the cast below holds.
         */
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return ViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val digitalDocument = digitalDocuments[position]
        holder.textView.text = digitalDocument.name
        // The listener is replaced on every bind, so a recycled row reports the document it now
        // shows.
        holder.textView.setOnClickListener { onClick(digitalDocument) }
    }

    override fun getItemCount() = digitalDocuments.size
}
