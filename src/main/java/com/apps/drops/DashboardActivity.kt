/*
 * Shows a dashboard of four topic sections, each with one selected item and a list of
 * alternatives, plus a language picker filled from FirebaseService. onCreate wires the click
 * listeners, attaches a MoreItemAdapter to each of the four backing lists, fills those lists and
 * starts listening for language names. Tapping an alternative swaps it with its section's
 * selection through the update*ItemsModel methods. Tapping a section's selected image records that
 * section in check and its text in selectedText. The start button then uses check to pick a
 * call*NextActivity method, which opens ItemDetailsActivity with the chosen language, a section
 * number and a topic text.
 */
package com.apps.drops

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import cn.pedant.SweetAlert.SweetAlertDialog

import com.apps.drops.Adapter.LanguageAdapter
import com.apps.drops.Adapter.MoreItemAdapter
import com.apps.drops.Interfaces.LangaugeDataListener
import com.apps.drops.Interfaces.LanguageAdapterListener
import com.apps.drops.Interfaces.MoreItemClickListener
import com.apps.drops.Models.ItemModel
import com.apps.drops.Models.LanguageModel
import com.apps.drops.Services.FirebaseService

import kotlinx.android.synthetic.main.activity_dashboard.*

class DashboardActivity : AppCompatActivity() {

    val TAG = DashboardActivity::class.java.simpleName

    var counter = 0
    var lastPoisition = 0
    // True while the language panel opened from the settings icon is shown; onBackPressed reads it
    // and clears it.
    var booleanLanguage = false

    // Holds each section's current selection. These are set only by the setItemsTo*Model methods
    // and then replaced on every swap. Because they are lateinit, a read before onCreate reaches
    // those calls throws UninitializedPropertyAccessException. The click listeners read them only
    // when tapped, which is after onCreate has set them.
    lateinit var previousFirstItemModel: ItemModel
    lateinit var previousSecondItemModel: ItemModel
    lateinit var previousThirdItemModel: ItemModel
    lateinit var previousForthItemModel: ItemModel

    var arrayListOriginalText = arrayListOf<String>()

    // Filled only by the FirebaseService listener in onCreate and shown by LanguageAdapter.
    var languageModels = java.util.ArrayList<LanguageModel>()
    // Holds the alternatives of each section. Each list is passed to its MoreItemAdapter in
    // onCreate and is later changed in place, followed by notifyDataSetChanged.
    var itemFirstModels = java.util.ArrayList<ItemModel>()
    var itemSecondModels = java.util.ArrayList<ItemModel>()
    var itemThirdModels = java.util.ArrayList<ItemModel>()
    var itemForthModels = java.util.ArrayList<ItemModel>()

    // Number of the section last picked by tapping its selected image, from 1 to 4; imageViewStart
    // branches on it. It starts at 1 to match selectedText's initial Agriculture, which is the
    // first section's initial selection.
    var check = 1

    var selectedText = "Agriculture"

    // Language name sent to ItemDetailsActivity. onCreate sets it to Danish, and a tap in the
    // language list replaces it.
    var languageSelected = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        supportActionBar?.hide()

        languageSelected = "Danish"

        // Each of the four selected-image taps copies that section's current selection into check,
        // the top textViewSelected and selectedText, then scrolls back to the top. Swapping items
        // alone never changes selectedText. So after Computers is picked in the first list, Start
        // still sends Agriculture until this image is tapped.
        imageViewSelected.setOnClickListener(View.OnClickListener {
            check = 1
            textViewSelected.text = previousFirstItemModel.text
            selectedText = previousFirstItemModel.text
            scrollViewDashboard.fullScroll(View.FOCUS_UP)
        })

        imageViewSecondSelected.setOnClickListener(View.OnClickListener {
            check = 2
            textViewSelected.text = previousSecondItemModel.text
            selectedText = previousSecondItemModel.text
            scrollViewDashboard.fullScroll(View.FOCUS_UP)
        })

        imageViewThirdSelected.setOnClickListener(View.OnClickListener {
            check = 3
            textViewSelected.text = previousThirdItemModel.text
            selectedText = previousThirdItemModel.text
            scrollViewDashboard.fullScroll(View.FOCUS_UP)
        })

        imageViewForthSelected.setOnClickListener(View.OnClickListener {
            check = 4
            textViewSelected.text = previousForthItemModel.text
            selectedText = previousForthItemModel.text
            scrollViewDashboard.fullScroll(View.FOCUS_UP)
        })

        recyclerViewLanguages.layoutManager = LinearLayoutManager(this)
        recyclerViewMore.layoutManager = LinearLayoutManager(this)
        recyclerViewSecondMore.layoutManager = LinearLayoutManager(this)
        recyclerViewThirdMore.layoutManager = LinearLayoutManager(this)
        recyclerViewForthMore.layoutManager = LinearLayoutManager(this)


        val dividerItemDecoration = DividerItemDecoration(
            recyclerViewMore.context,
            DividerItemDecoration.VERTICAL
        )
        // The !! turns a missing dividerbg drawable into a crash here rather than a later null.
        val drawable = ContextCompat.getDrawable(baseContext, R.drawable.dividerbg)
        dividerItemDecoration.setDrawable(drawable!!)
        recyclerViewMore.addItemDecoration(dividerItemDecoration)
        // The same decoration instance serves both the first list and the language list; the other
        // three lists each get their own instance below.
        recyclerViewLanguages.addItemDecoration(dividerItemDecoration)

        val dividerItemDecoration2 = DividerItemDecoration(
            recyclerViewMore.context,
            DividerItemDecoration.VERTICAL
        )
        val drawable2 = ContextCompat.getDrawable(baseContext, R.drawable.dividerbg)
        dividerItemDecoration2.setDrawable(drawable2!!)
        recyclerViewSecondMore.addItemDecoration(dividerItemDecoration2)

        val dividerItemDecoration3 = DividerItemDecoration(
            recyclerViewMore.context,
            DividerItemDecoration.VERTICAL
        )
        val drawable3 = ContextCompat.getDrawable(baseContext, R.drawable.dividerbg)
        dividerItemDecoration3.setDrawable(drawable3!!)
        recyclerViewThirdMore.addItemDecoration(dividerItemDecoration3)

        val dividerItemDecoration4 = DividerItemDecoration(
            recyclerViewMore.context,
            DividerItemDecoration.VERTICAL
        )
        val drawable4 = ContextCompat.getDrawable(baseContext, R.drawable.dividerbg)
        dividerItemDecoration4.setDrawable(drawable4!!)
        recyclerViewForthMore.addItemDecoration(dividerItemDecoration4)

        // Opening the panel sets booleanLanguage, so the next Back press hides the panel instead
        // of asking to exit.
        imageViewSetting.setOnClickListener(View.OnClickListener {
            booleanLanguage = true
            relativeLayoutLanguage.visibility = View.VISIBLE
        })

        // A language tap stores that language's name and hides the panel.
        recyclerViewLanguages.adapter = LanguageAdapter(languageModels, this,
            object : LanguageAdapterListener {
                override fun onItemClick(languageModel: LanguageModel) {
                    Log.d(TAG, "Language is " + languageModel.langaugeName)
                    languageSelected = languageModel.langaugeName
                    relativeLayoutLanguage.visibility = View.GONE
                }
            })


        // Each list's click hands the tapped position to its section's swap method; the image and
        // text arguments are only logged or ignored.
        recyclerViewMore.adapter = MoreItemAdapter(itemFirstModels,
            this, object : MoreItemClickListener {
                override fun onItemClicked(position: Int, image: Int, text: String) {
                    Log.d(TAG, "Position is " + position)
                    Log.d(TAG, "Item is " + text)
                    updateItemsModel(position)
                }
            })

        recyclerViewSecondMore.adapter = MoreItemAdapter(itemSecondModels,
            this, object : MoreItemClickListener {
                override fun onItemClicked(position: Int, image: Int, text: String) {
                    Log.d(TAG, "Position is " + position)
                    Log.d(TAG, "Item is " + text)
                    updateSecondItemsModel(position)
                }
            })


        recyclerViewThirdMore.adapter = MoreItemAdapter(itemThirdModels,
            this, object : MoreItemClickListener {
                override fun onItemClicked(position: Int, image: Int,text:String) {
                    Log.d(TAG, "Position is " + position)
                    Log.d(TAG, "Item is " + text)
                    updateThirdItemsModel(position)
                }
            })

        recyclerViewForthMore.adapter = MoreItemAdapter(itemForthModels,
            this, object : MoreItemClickListener {
                override fun onItemClicked(position: Int, image: Int,text:String) {
                    Log.d(TAG, "Position is " + position)
                    Log.d(TAG, "Item is " + text)
                    updateForthItemsModel(position)
                }
            })

        // A value of check outside 1 to 4 matches no branch, so the tap does nothing.
        imageViewStart.setOnClickListener(View.OnClickListener {
            if (check == 1) {
                callNextActivity(selectedText)
            } else if (check == 2) {
                callSecondNextActivity(selectedText)
            } else if (check == 3) {
                callThirdNextActivity(selectedText)
            } else if (check == 4) {
                callForthNextActivity(selectedText)
            }
        })

        // These calls fill the four lists already handed to the adapters above and set the
        // previous*ItemModel fields. They must run before any selected-image or Start tap, because
        // those taps read the fields.
        setItemsToFirstModel()
        setItemsToSecondModel()
        setItemsToThirdModel()
        setItemsToForthModel()

        // The language picker stays hidden until the first language arrives
        imageViewSetting.visibility = View.GONE
        // Each received name is appended and shown, and the first one makes the settings icon
        // visible. A duplicate name is appended again as a second row.
        FirebaseService().getInstance().getLanguagesName(object : LangaugeDataListener {
            override fun onDataReceived(languageName: String) {
                languageModels.add(LanguageModel(languageName))
                recyclerViewLanguages.adapter?.notifyDataSetChanged()
                imageViewSetting.visibility = View.VISIBLE
            }

            override fun onDataRemoved(languageName: String) {
                // ArrayList.remove matches by LanguageModel equality and drops only the first
                // equal entry; if none matches, the list is left unchanged.
                languageModels.remove(LanguageModel(languageName))
                recyclerViewLanguages.adapter?.notifyDataSetChanged()
            }
        })


    }

    override fun onBackPressed() {
        // While the language panel is open, Back only hides it (INVISIBLE, not GONE) and clears
        // the flag.
        if (booleanLanguage) {
            relativeLayoutLanguage.visibility = View.INVISIBLE
            booleanLanguage = false
        } else {
            // Otherwise a warning dialog asks before leaving, and its confirm button finishes the
            // activity.
            val dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            dialog.setTitleText("Exit...")
            dialog.setContentText("Do you want to Exit??")
            dialog.setConfirmText("Yes")
            dialog.setCancelText("No")
            dialog.setConfirmClickListener(SweetAlertDialog.OnSweetClickListener {
                finish()
                dialog.setCancelClickListener(SweetAlertDialog.OnSweetClickListener {
                    dialog.dismiss()
                })
            }).show()
        }

    }


    private fun setItemToLanguageModel() {
        languageModels.add(LanguageModel("Chinese"))
        languageModels.add(LanguageModel("Danish"))
        languageModels.add(LanguageModel("Dutch"))
        languageModels.add(LanguageModel("German"))

        recyclerViewLanguages.adapter?.notifyDataSetChanged()
        imageViewSetting.visibility = View.VISIBLE
    }


    // Sets Agriculture as the first section's selection and appends five alternatives. The list is
    // never cleared, so a second call would add duplicates.
    private fun setItemsToFirstModel() {
        previousFirstItemModel =
            ItemModel(
                R.drawable.agricultureagronomy, "Agriculture"
            )


        itemFirstModels
            .add(
                ItemModel(
                    R.drawable.businessagreement, "Business"
                )
            )
        itemFirstModels
            .add(
                ItemModel(
                    R.drawable.computerlaptop, "Computers"
                )
            )
        itemFirstModels
            .add(
                ItemModel(
                    R.drawable.dotcomweb, "DotCom"
                )
            )
        itemFirstModels
            .add(
                ItemModel(
                    R.drawable.jobsbussinessman, "Jobs"
                )
            )

        itemFirstModels
            .add(
                ItemModel(
                    R.drawable.workplacecabinet, "WorkPlace"
                )
            )


    }


    // Second section: Building is selected, with four alternatives appended.
    private fun setItemsToSecondModel() {
        previousSecondItemModel =
            ItemModel(
                R.drawable.buildingbankbuilding, "Building"
            )

        itemSecondModels
            .add(
                ItemModel(
                    R.drawable.citybuildings, "City"
                )
            )
        itemSecondModels
            .add(
                ItemModel(
                    R.drawable.hospitaldoctor, "Hospital"
                )
            )
        itemSecondModels
            .add(
                ItemModel(
                    R.drawable.hotelhotelkey, "Hotel"
                )
            )
        itemSecondModels
            .add(
                ItemModel(
                    R.drawable.navigation, "Navigation"
                )
            )


    }


    // Third section: Post Office is selected, with four alternatives appended.
    private fun setItemsToThirdModel() {
        previousThirdItemModel =
            ItemModel(
                R.drawable.postofficeclosedmail, "Post Office"
            )
        itemThirdModels
            .add(
                ItemModel(
                    R.drawable.shoppingbag, "Shopping"
                )
            )
        itemThirdModels
            .add(
                ItemModel(
                    R.drawable.shopcafe, "Shops"
                )
            )
        itemThirdModels
            .add(
                ItemModel(
                    R.drawable.signawareness, "Signs"
                )
            )
        itemThirdModels
            .add(
                ItemModel(
                    R.drawable.supermarketcashier, "Super Market"
                )
            )

    }

    // Fourth section: Colors is selected, with three alternatives appended.
    private fun setItemsToForthModel() {
        previousForthItemModel =
            ItemModel(
                R.drawable.colorblack, "Colors"
            )

        itemForthModels
            .add(
                ItemModel(
                    R.drawable.essentialsasterisk, "Essentials"
                )
            )


        itemForthModels
            .add(
                ItemModel(
                    R.drawable.pronounheshe, "Pronoun"


                )
            )

        itemForthModels
            .add(
                ItemModel(
                    R.drawable.shapecube, "Shapes"


                )
            )

    }

    // Swaps the clicked item with the currently selected one of the section
    fun updateItemsModel(position: Int) {
        // Example: with Agriculture selected and the list [Business, Computers, DotCom, Jobs,
        // WorkPlace], clicking position 1 shows Computers in the section header. The list becomes
        // [Business, Agriculture, DotCom, Jobs, WorkPlace], and Computers becomes the selection. A
        // position outside 0 to size-1 throws IndexOutOfBoundsException here, before anything is
        // changed.
        val model = itemFirstModels[position]
        imageViewSelectedImage.setImageResource(model.image)
        textViewSelectedText.text = model.text
        // Removing and then inserting at the same index puts the old selection exactly where the
        // clicked item was. The list length stays the same and the other rows keep their order.
        itemFirstModels.removeAt(position)
        itemFirstModels.add(position, previousFirstItemModel)
        previousFirstItemModel = model
        // A full refresh redraws the row whose content changed.
        recyclerViewMore.adapter?.notifyDataSetChanged()
    }

    // Same swap for the second section, using its own header views, list and adapter.
    fun updateSecondItemsModel(position: Int) {
        val model = itemSecondModels[position]
        imageViewSecondSelectedImage.setImageResource(model.image)
        textViewSecondSelectedText.text = model.text
        itemSecondModels.removeAt(position)
        itemSecondModels.add(position, previousSecondItemModel)
        previousSecondItemModel = model
        recyclerViewSecondMore.adapter?.notifyDataSetChanged()
    }


    // Same swap for the third section.
    private fun updateThirdItemsModel(position: Int) {
        val model = itemThirdModels[position]
        imageViewThirdSelectedImage.setImageResource(model.image)
        textViewThirdSelectedText.text = model.text
        itemThirdModels.removeAt(position)
        itemThirdModels.add(position, previousThirdItemModel)
        previousThirdItemModel = model
        recyclerViewThirdMore.adapter?.notifyDataSetChanged()
    }

    // Same swap for the fourth section.
    private fun updateForthItemsModel(position: Int) {
        val model = itemForthModels[position]
        imageViewForthSelectedImage.setImageResource(model.image)
        textViewForthSelectedText.text = model.text

        itemForthModels.removeAt(position)
        itemForthModels.add(position, previousForthItemModel)

        previousForthItemModel = model


        recyclerViewForthMore.adapter?.notifyDataSetChanged()
    }

    // Puts 1 as the check extra, with the text passed in by the start handler, which is
    // selectedText.
    private fun callNextActivity(selectedText: String) {
        val intent = Intent(this, ItemDetailsActivity::class.java)
        intent.putExtra("language", languageSelected)
        intent.putExtra("check", 1)
        intent.putExtra("text", selectedText)
        startActivity(intent)

    }

    // Puts 2 as the check extra, with selectedText as the text.
    private fun callSecondNextActivity(selectedText: String) {
        val intent = Intent(this, ItemDetailsActivity::class.java)
        intent.putExtra("language", languageSelected)
        intent.putExtra("check", 2)
        intent.putExtra("text", selectedText)
        startActivity(intent)

    }

    // Puts 2 as the check extra. The text comes from the third section's current selection, which
    // a swap can change without a selected-image tap.
    private fun callThirdNextActivity(selectedText: String) {
        val intent = Intent(this, ItemDetailsActivity::class.java)
        intent.putExtra("language", languageSelected)
        intent.putExtra("check", 2)
        intent.putExtra("text", previousThirdItemModel.text)
        startActivity(intent)

    }


    // Puts 3 as the check extra. The text comes from the fourth section's current selection rather
    // than from the parameter.
    private fun callForthNextActivity(selectedText: String) {
        val intent = Intent(this, ItemDetailsActivity::class.java)
        intent.putExtra("language", languageSelected)
        intent.putExtra("check", 3)
        intent.putExtra("text", previousForthItemModel.text)
        startActivity(intent)

    }
}
