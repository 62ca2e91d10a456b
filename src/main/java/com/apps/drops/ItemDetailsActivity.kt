/*
 * Shows the words of one topic one at a time, each with an image that drops and bounces. onCreate
 * reads the language, a category code and a topic name from the intent extras, and turns the code
 * into a category name. It then asks FirebaseService for that language and category. When a
 * snapshot arrives whose key equals the topic name, its children become TranslationModel objects.
 * setDataToModel pairs them with the topic's drawables in the shared Utils.translatedItemModels
 * list and shows entry 0. Each press of the next button moves currentPosition forward and shows
 * that entry, until the list runs out.
 */
package com.apps.drops

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.TranslateAnimation

import com.apps.drops.Interfaces.FirebaseDataListener
import com.apps.drops.Models.TranslationFinalModel
import com.apps.drops.Models.TranslationModel
import com.apps.drops.Services.FirebaseService
import com.apps.drops.Utils.Utils
import com.google.firebase.database.DataSnapshot
import kotlinx.android.synthetic.main.activity_itemdetails.*

class ItemDetailsActivity : AppCompatActivity() {

    // Log tag, taken from the class's simple name.
    val TAG = ItemDetailsActivity::class.java.simpleName
    // Category code from the extras. Only 1, 2 and 3 set mainReference; any other value leaves it
    // as the empty string.
    var check = 0
    // Topic name from the "text" extra. It has to match a snapshot key exactly for any data to be
    // kept, and match a branch in setDataToModel for any images to be picked.
    var secondReference = ""
    // Words of the current topic, in snapshot child order. This list is cleared and refilled on
    // each matching snapshot.
    var translationModels = ArrayList<TranslationModel>()
    // Drawable resource ids for the topic, in display order. Index i belongs to translation i.
    val images = ArrayList<Int>()
    var mainReference=""
    // Index into Utils.translatedItemModels of the entry on screen. It starts at 0 and only
    // nextText raises it.
    var currentPosition = 0
    // Language key passed as the first argument of getFirebaseData.
    var langaugeSelected=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_itemdetails)

        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        // The !! throws if the intent carries no extras, so the caller must pass "language",
        // "check" and "text".
        langaugeSelected = intent.extras!!.getString("language")
        check = intent.extras!!.getInt("check")
        secondReference = intent.extras!!.getString("text")
        Log.d(TAG,"Text is "+secondReference)
        // Maps the code to a category name. For example, check = 2 gives "City & Shops", and check
        // = 7 leaves mainReference empty.
        if (check==1) {
            mainReference = "Business & Tech"
        } else if (check==2) {
            mainReference = "City & Shops"
        } else if (check==3) {
            mainReference = "Foundation"
        }
        // The listener can fire more than once. Each delivered snapshot is filtered by key below,
        // so snapshots for other topics in the category are ignored.
        FirebaseService().getInstance().getFirebaseData(langaugeSelected,mainReference, object : FirebaseDataListener {
            override fun onFirebaseDataReceived(dataSnapshot: DataSnapshot?) {
                if (dataSnapshot != null) {
                    // Only the child whose key equals the topic name is used. Any other key leaves
                    // the screen unchanged.
                    if(dataSnapshot.key == secondReference) {
                        // A changed topic arrives again with all its words, which replace the old ones.
                        translationModels.clear()
                        // Each child is read as a TranslationModel. The !! throws if a child
                        // cannot be turned into one and comes back null.
                        for (snapshot in dataSnapshot.children) {
                            val translationModel = snapshot.getValue(TranslationModel::class.java)
                            println("OriginalText is " + translationModel!!.originalText)
                            println("TranslationText is " + translationModel.translationText)
                            translationModels.add(translationModel)
                        }
                        // Builds the image pairs and shows the first entry, so the screen resets
                        // to entry 0 each time this topic's data arrives.
                        setDataToModel(translationModels)
                    }
                }
            }

            // Load errors are not reported, and whatever was on screen stays.
            override fun onFireBaseDataError() {

            }

        })

        // Each tap advances by one entry. The tap has no effect once the last entry is shown.
        buttonNext.setOnClickListener {
            nextText()
        }
    }

    // Drops imageViewFirstImage down by a third of the display height with a bounce. The drop
    // starts after a 500 ms delay and lasts 3000 ms. Calling clearAnimation first stops any drop
    // still running, so the new image starts again from its layout position.
    fun bounceTest() {
        imageViewFirstImage.clearAnimation()

        // Offsets are in pixels and use integer division. For example, a 1920 px tall display
        // gives a drop of 640 px on the Y axis, with no X movement.
        val bounceAnimation = TranslateAnimation(0f, 0f, 0f, (getDisplayHeight()/3).toFloat())
        bounceAnimation.startOffset = 500
        bounceAnimation.duration = 3000
        // Keeps the view drawn at the bottom of the drop after the animation ends, until the next
        // clearAnimation.
        bounceAnimation.fillAfter = true
        bounceAnimation.interpolator = BounceInterpolator()
        bounceAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            override fun onAnimationRepeat(p0: Animation?) {

            }

            // Only logs. The layout is not changed when the drop finishes.
            override fun onAnimationEnd(p0: Animation?) {
                Log.i(TAG, "Ending button dropdown animation. Clearing animation and setting layout")
            }

        })

        imageViewFirstImage.startAnimation(bounceAnimation)
    }

    // Full display height in pixels, read from the current resources.
    private fun getDisplayHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    // Rebuilds the shared Utils.translatedItemModels from translationModels and the topic's
    // images, then shows entry 0. Both lists are cleared first, so a repeated call replaces the
    // entries rather than appending to them.
    private fun setDataToModel(translationModels:java.util.ArrayList<TranslationModel>) {
        images.clear()
        // This list lives on Utils rather than the activity, so clearing it also drops any entries
        // another screen put there.
        Utils.translatedItemModels.clear()
        // Picks the image list by exact match on secondReference. An unmatched value leaves images
        // empty. List sizes differ: Super Market has 6, DotCom, Shops and Pronoun have 8, Business
        // has 9, City has 11, and the rest have 10.
        when {
            secondReference =="Agriculture" -> {
                images.add(R.drawable.agricultureharvest)
                images.add(R.drawable.agriculturegreenhouse)
                images.add(R.drawable.agriculturescarecrow)
                images.add(R.drawable.agriculturehoe)
                images.add(R.drawable.agricultureagronomy)
                images.add(R.drawable.agriculturewindmill)
                images.add(R.drawable.agriculturetrees)
                images.add(R.drawable.agriculturefarmer)
                images.add(R.drawable.agriculturetractor)
                images.add(R.drawable.agriculturescythe)
            }
            secondReference =="Business" -> {
                images.add(R.drawable.businessgroup)
                images.add(R.drawable.businessinnovation)
                images.add(R.drawable.businesscollaboration)
                images.add(R.drawable.businessresume)
                images.add(R.drawable.businessagreement)
                images.add(R.drawable.businessanalysis)
                images.add(R.drawable.businessidcard)
                images.add(R.drawable.businesspresentation)
                images.add(R.drawable.businesslinechart)
            }
            secondReference =="Computers" -> {
                images.add(R.drawable.computerssocialmedia)
                images.add(R.drawable.computerscloudcomputing)
                images.add(R.drawable.computersweb)
                images.add(R.drawable.computersresearch)
                images.add(R.drawable.computersmonitor)
                images.add(R.drawable.computerswifi)
                images.add(R.drawable.computerspccomputer)
                images.add(R.drawable.computerslaptop)
                images.add(R.drawable.computersupload)
                images.add(R.drawable.computersartificialintelligence)
            }
            secondReference =="DotCom" -> {
                images.add(R.drawable.dotcomwebdesign)
                images.add(R.drawable.dotcomrating)
                images.add(R.drawable.dotcomweb)
                images.add(R.drawable.dotcombrowser)
                images.add(R.drawable.dotcominternet)
                images.add(R.drawable.dotcomsocialmedia)
                images.add(R.drawable.dotcomnetworkconnection)
                images.add(R.drawable.dotcomdigitalmarketing)
            }
            secondReference =="Jobs" -> {
                images.add(R.drawable.jobsdriver)
                images.add(R.drawable.jobsengineer)
                images.add(R.drawable.jobsartistman)
                images.add(R.drawable.jobspilot)
                images.add(R.drawable.jobsdoctor)
                images.add(R.drawable.jobsscientist)
                images.add(R.drawable.jobsdeliveryman)
                images.add(R.drawable.jobspoliceman)
                images.add(R.drawable.jobstechnicianwithglasses)
                images.add(R.drawable.jobsbussinessman)
            }
            secondReference =="WorkPlace" -> {
                images.add(R.drawable.workplacereport)
                images.add(R.drawable.workplacecabinet)
                images.add(R.drawable.workplacerubberstamp)
                images.add(R.drawable.workplacecoffeecup)
                images.add(R.drawable.workplaceworkspace)
                images.add(R.drawable.workplacependrive)
                images.add(R.drawable.workplacetelephone)
                images.add(R.drawable.workplacecomputer)
                images.add(R.drawable.workplacestapler)
                images.add(R.drawable.workplaceprinter)
                }
            secondReference =="Building" -> {
                images.add(R.drawable.buildinghospital)
                images.add(R.drawable.buildingresort)
                images.add(R.drawable.buildinglibrary)
                images.add(R.drawable.buildinghouse)
                images.add(R.drawable.buildinguniversity)
                images.add(R.drawable.buildingschool)
                images.add(R.drawable.buildingfactory)
                images.add(R.drawable.buildingcoffeeshop)
                images.add(R.drawable.buildingcityscape)
                images.add(R.drawable.buildingbankbuilding)
                }
            secondReference =="City" -> {
                images.add(R.drawable.citytrafficlight)
                images.add(R.drawable.citypark)
                images.add(R.drawable.cityparking)
                images.add(R.drawable.citybuildings)
                images.add(R.drawable.cityshop)
                images.add(R.drawable.citygasstation)
                images.add(R.drawable.cityfountain)
                images.add(R.drawable.citybusstop)
                images.add(R.drawable.cityhotel)
                images.add(R.drawable.cityrestaurant)
                images.add(R.drawable.citycinema)
            }
            secondReference =="Hospital" -> {
                images.add(R.drawable.hospitalbacteria)
                images.add(R.drawable.hospitalnurse)
                images.add(R.drawable.hospitalcardiogram)
                images.add(R.drawable.hospitalscale)
                images.add(R.drawable.hospitaldoctor)
                images.add(R.drawable.hospitalstethoscope)
                images.add(R.drawable.hospitalmedicalhistory)
                images.add(R.drawable.hospitalxray)
                images.add(R.drawable.hospitalhospitalbed)
                images.add(R.drawable.hospitalwheelchair)
            }
            secondReference =="Hotel" -> {
                images.add(R.drawable.hotelmaid)
                images.add(R.drawable.hotelbell)
                images.add(R.drawable.hotelcoffee)
                images.add(R.drawable.hotelhotelkey)
                images.add(R.drawable.hoteldoublebed)
                images.add(R.drawable.hotelpool)
                images.add(R.drawable.hotelsuitcase)
                images.add(R.drawable.hotelcloset)
                images.add(R.drawable.hotelroomservice)
                images.add(R.drawable.hoteldoorknob)
            }
            secondReference =="Navigation" -> {
                images.add(R.drawable.navigation)
                images.add(R.drawable.navigationtoolbar)
                images.add(R.drawable.navigationalmap)
                images.add(R.drawable.navigationalroute)
                images.add(R.drawable.navigationalcompass)
                images.add(R.drawable.navigationarrow)
                images.add(R.drawable.navigationhistory)
                images.add(R.drawable.navigationalgetdirectionsbutton)
                images.add(R.drawable.navigationalanchornavigationaltool)
                images.add(R.drawable.navigationalpin)
            }
            secondReference =="Post Office" -> {
                images.add(R.drawable.postofficeclosedmail)
                images.add(R.drawable.postofficeseal)
                images.add(R.drawable.postofficestamp)
                images.add(R.drawable.postofficepostoffice)
                images.add(R.drawable.postofficemailbox)
                images.add(R.drawable.postofficecorkboard)
                images.add(R.drawable.postofficerubberstamp)
                images.add(R.drawable.postofficepost)
                images.add(R.drawable.postofficestickynote)
                images.add(R.drawable.postofficesendingletter)
            }
            secondReference =="Shopping" -> {
                images.add(R.drawable.shoppinglist)
                images.add(R.drawable.shoppingbag)
                images.add(R.drawable.shoppingdebitcard)
                images.add(R.drawable.shoppingcart)
                images.add(R.drawable.shoppingbasket)
                images.add(R.drawable.shoppinggift)
                images.add(R.drawable.shoppingproduct)
                images.add(R.drawable.shoppingpricetag)
                images.add(R.drawable.shoppingbill)
                images.add(R.drawable.shoppingdiscount)
            }
            secondReference =="Shops" -> {
                images.add(R.drawable.shoppetshop)
                images.add(R.drawable.shopfood)
                images.add(R.drawable.shopretail)
                images.add(R.drawable.shopcardealership)
                images.add(R.drawable.shopstore)
                images.add(R.drawable.shopcafe)
                images.add(R.drawable.shoponlineshopping)
                images.add(R.drawable.shopbakeryshop)
            }
            secondReference =="Signs" -> {
                images.add(R.drawable.signawareness)
                images.add(R.drawable.signzodiacsign)
                images.add(R.drawable.signdanger)
                images.add(R.drawable.signtoilet)
                images.add(R.drawable.signstreetsignal)
                images.add(R.drawable.signwarning)
                images.add(R.drawable.signlocation)
                images.add(R.drawable.signtrafficlight)
                images.add(R.drawable.signrisk)
                images.add(R.drawable.signdollarcoinmoney)
            }
            secondReference =="Super Market" -> {
                images.add(R.drawable.supermarketsale)
                images.add(R.drawable.supermarketlist)
                images.add(R.drawable.supermarkettag)
                images.add(R.drawable.supermarkettruck)
                images.add(R.drawable.supermarketcashier)
                images.add(R.drawable.supermarketopen)
            }
            secondReference =="Colors" -> {
                images.add(R.drawable.coloryellow)
                images.add(R.drawable.colorwhite)
                images.add(R.drawable.colorred)
                images.add(R.drawable.colororange)
                images.add(R.drawable.colorblack)
                images.add(R.drawable.colorblue)
                images.add(R.drawable.colorbrown)
                images.add(R.drawable.colorgreen)
                images.add(R.drawable.colorpink)
                images.add(R.drawable.colorpurple)
            }
            secondReference =="Essentials" -> {
                images.add(R.drawable.essentialsquestionmark)
                images.add(R.drawable.essentialscross)
                images.add(R.drawable.essentialsasterisk)
                images.add(R.drawable.essentialsleaf)
                images.add(R.drawable.essentialsmapmarker)
                images.add(R.drawable.essentialshammer)
                images.add(R.drawable.essentialsphone)
                images.add(R.drawable.essentialsdrop)
                images.add(R.drawable.essentialsthumbup)
                images.add(R.drawable.essentialsverifysign)
            }
            secondReference == "Pronoun" -> {
                images.add(R.drawable.pronounmyself)
                images.add(R.drawable.pronounwe)
                images.add(R.drawable.pronounime)
                images.add(R.drawable.pronounheshe)
                images.add(R.drawable.pronounhim)
                images.add(R.drawable.pronounher)
                images.add(R.drawable.pronounourself)
                images.add(R.drawable.pronounus)
            }
            secondReference =="Shapes" -> {
                images.add(R.drawable.shaperhombus)
                images.add(R.drawable.shapecircle)
                images.add(R.drawable.shapehexagonal)
                images.add(R.drawable.shapetriangle)
                images.add(R.drawable.shapecheckbox)
                images.add(R.drawable.shapehumanbody)
                images.add(R.drawable.shapediamondshape)
                images.add(R.drawable.shapethreed)
                images.add(R.drawable.shapestar)
                images.add(R.drawable.shapecube)
                }
        }

        // Pair each translation with the image at the same position
        for (i in 0 until translationModels.size) {
            // images[i] must exist for every translation. With more translations than images this
            // throws IndexOutOfBoundsException, and extra images are ignored. For example,
            // "Super Market" supports at most 6 translations.
            Utils.translatedItemModels.add(TranslationFinalModel(images[i], translationModels[i].originalText, translationModels[i].translationText))
        }

        // Always starts from the first word after a load.
        setTextnImages(0)

    }

    private fun setDataToAgriculureModel(translationModels: ArrayList<TranslationModel>) {
    }


    // Increments before checking the bounds. With 10 entries and position 9, a tap sets
    // currentPosition to 10, the check fails and nothing changes. Later taps keep raising the
    // counter in the same way.
    private fun nextText() {
        currentPosition++

        if (Utils.translatedItemModels.size > currentPosition) {
            setTextnImages(currentPosition)
        }
    }

    // Shows one entry: both texts are animated in, and the image is set and dropped. The position
    // must be below the list size.
    private fun setTextnImages(currentPosition: Int) {
        setOriginalText(Utils.translatedItemModels[currentPosition].originalText)
        setTranslatedText(Utils.translatedItemModels[currentPosition].translationText)
        setRealImage(Utils.translatedItemModels[currentPosition].image)
        // Index 2 is read whatever the position, so Utils.translatedItemModels needs at least
        // three entries or this throws IndexOutOfBoundsException.
        setFakeImage(Utils.translatedItemModels[2].image)
    }

    private fun setFakeImage(image: Int) {

    }

    // Sets the image before restarting the drop, so each new entry falls with its own picture.
    private fun setRealImage(image: Int) {
        imageViewFirstImage.setImageResource(image)
        bounceTest()

    }

    private fun setOriginalText(text:String) {
        textViewOriginalText.animateText(text) // animate a new text
    }

    private fun setTranslatedText(text:String) {
        textViewTranslatedText.animateText(text) // animate a new text
    }


}
