/*
 * Shows a list of third-party license entries and, when one is tapped, that entry's license text
 * or web page. A background task reads an index resource in which each line gives a start offset,
 * a length and a name, and builds OSSEntry values from it. It then hands them to the UI thread,
 * which appends them to list and refreshes the RecyclerView. The adapter reads list directly, so
 * list is only changed on the UI thread. Tapping a row reads that byte range from a second
 * resource on a background thread, then opens a dialog with either a WebView for a URL or the
 * plain text.
 */
package com.quanerel.whitelabel.ui

import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.ColorUtil
import com.google.android.material.appbar.MaterialToolbar
import java.net.MalformedURLException
import java.net.URL
import java.util.Scanner
import timber.log.Timber

class OSSActivity : WhiteLabelActivity() {
    lateinit var adapter: RecyclerView.Adapter<OSSViewHolder>
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Backing data for the adapter; it starts empty, so no rows show until parsing finishes and
     * appends to it.
     */
    var list : MutableList<OSSEntry> = mutableListOf<OSSEntry>()

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oss)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Parsing starts before the adapter is assigned. Its result is posted to the UI thread,
        // and that post can only run after this onCreate returns, so adapter and layoutManager are
        // set by then.
        AsyncTask.execute(parseDataRunnable)
        adapter = object : RecyclerView.Adapter<OSSViewHolder>(){
            override fun getItemCount(): Int {
                return list.count()
            }

            override fun onBindViewHolder(holder: OSSViewHolder, position: Int) {
                val currentItem = list.get(position)
                val backgroundColor = ColorUtil.colorForId(resources,theme,R.color.appBackground)
                val textColor = ColorUtil.colorForId(resources,theme,R.color.textPrimary)
                holder.bind(currentItem,backgroundColor,textColor)
                holder.itemView.setOnClickListener {
                    // The entry is looked up again by the bound position when the row is clicked.
                    showCredits(list.get(position))
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OSSViewHolder {
                val view: View = layoutInflater.inflate(R.layout.oss_cell,parent,false)
                return OSSViewHolder(view)

            }

        }

        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ossList).adapter = adapter
        findViewById<RecyclerView>(R.id.ossList).layoutManager = layoutManager
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                true
            }
            else -> false
        }
    }
    /**
     * Each line is read as a number up to the colon (start offset), then a skip to the next digit,
     * then a number up to a space (length), then the rest of the line as the name. For example,
     * "120:45 Name" gives start 120, length 45 and name " Name" with a leading space, because
     * nextLine returns everything after the length token.
     */
    val parseDataRunnable : Runnable = Runnable {
        val inputStream = resources.openRawResource(R.raw.third_party_license_metadata)
        val sc = Scanner(inputStream)
        val parsed = mutableListOf<OSSEntry>()
        while(sc.hasNext()){
            sc.useDelimiter(":")
            val startCharacter = sc.nextLong()
            sc.useDelimiter("[0-9]")
            sc.next()
            sc.useDelimiter(" ")
            val length = sc.nextLong()
            val name = sc.nextLine()
            parsed.add(OSSEntry(name,startCharacter,length))

        }
        Timber.d("Loaded "+parsed.count())
        // Entries are collected locally and added in one step on the UI thread, so the adapter
        // never sees a partly built list.
        runOnUiThread {
            list.addAll(parsed)
            findViewById<RecyclerView>(R.id.ossList).adapter?.notifyDataSetChanged()
        }

    }
    /**
     * Reads entry.length bytes from the licenses resource, starting at byte entry.startCharacter,
     * and decodes them as UTF-8 before building the dialog on the UI thread.
     */
    fun showCredits(entry : OSSEntry){
        AsyncTask.execute{
            val inputStream = resources.openRawResource(R.raw.third_party_licenses)
            val buffer =  ByteArray(entry.length.toInt())
            Timber.d("${entry.startCharacter}:${entry.length} ${entry.name} (${inputStream.available()})")

            inputStream.skip(entry.startCharacter)
            inputStream.read(buffer,0,entry.length.toInt())
            val rawResource = buffer.toString(Charsets.UTF_8)
            runOnUiThread{

                val builder = AlertDialog.Builder(this)
                    .setTitle(entry.name)
                try {
                    // If the decoded text parses as a URL, it is loaded in a WebView inside the
                    // dialog; otherwise the catch below shows the raw text as the dialog message.
                    var urlToLoad = URL(rawResource)
                    if(urlToLoad.protocol == "http"){
                        //always upgrade non secure http to https in our app
                        urlToLoad = URL("https",urlToLoad.host,urlToLoad.port,urlToLoad.file)
                    }
                    val webView = WebView(this)

                    webView.loadUrl(urlToLoad.toString())
                    builder.setView(webView)
                }catch (e: MalformedURLException){
                    builder.setMessage(rawResource)
                }
                builder.create().show()
            }

        }

    }
    /**
     * Locates one license text: its byte offset and byte length in the licenses resource, plus the
     * name shown in the list and dialog title.
     */
    data class OSSEntry(val name:String,val startCharacter:Long,val length:Long)

    class OSSViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Fills one row with the entry name and the given colors, which the adapter resolves from
         * the current theme on each bind.
         */
        fun bind(entry: OSSEntry,backgroundColor:Int,textColor: Int) {
            itemView.findViewById<TextView>(R.id.title).text = entry.name
            itemView.findViewById<TextView>(R.id.title).setTextColor(textColor)
            itemView.background = ColorDrawable(backgroundColor)
        }



    }


}
