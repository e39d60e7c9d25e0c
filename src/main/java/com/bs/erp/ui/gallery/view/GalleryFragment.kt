/*
 * Shows a form and a list of houses through view binding, then saves form input through
 * GalleryViewModel. onCreateView sets up the view model and binding, and onViewCreated then reads
 * them, so that order must hold. The view model's allHouse LiveData feeds MyAdapter in the
 * RecyclerView. The save button inserts a House and enqueues a one-time MyWorker job, and the
 * display button opens PrintActivity. _binding is shared state that is valid only until
 * onDestroyView clears it.
 */
package com.bs.erp.ui.gallery.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.bs.erp.common.MyWorker
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.common.db.entities.User
import com.bs.erp.databinding.FragmentGalleryBinding
import com.bs.erp.print.PrintActivity
import com.bs.erp.ui.gallery.adapter.MyAdapter
import com.bs.erp.ui.gallery.model.entities.House
import com.bs.erp.ui.gallery.viewModel.GalleryViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var galleryViewModel: GalleryViewModel
    /**
     * Nullable so onDestroyView can drop the view tree while the fragment instance lives on.
     */
    private var _binding: FragmentGalleryBinding? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var myDataList: List<User>? = null
    private var adapter1: MyAdapter? = null
    private lateinit var nameEditText: EditText
    private var recyclerView: RecyclerView? = null
    private lateinit var galleryAdapter: MyAdapter
    private lateinit var saveButton: Button
    private lateinit var deleteButton: Button
    private lateinit var addressEditText: EditText
    private lateinit var ageEditText: EditText
    private lateinit var mobileEditText: EditText
    private lateinit var displayButton: Button
    private lateinit var updateButton: Button

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    @SuppressLint("SuspiciousIndentation")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the instance to this fragment's ViewModelStore, so a
        // recreated view gets the same view model back.
        galleryViewModel =
                ViewModelProvider(this).get(GalleryViewModel::class.java)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentGalleryBinding.inflate(inflater, container, false)
        val root: View = binding.root


        val textView: TextView = binding.textGallery
        textView.setOnClickListener {
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so the binding getter is non-null here and the lateinit fields
        // can be filled from it.
        nameEditText = binding.edName
        addressEditText = binding.eaddress
        ageEditText = binding.edAge
        mobileEditText = binding.edMobile
        saveButton = binding.button2
        displayButton = binding.button1
        updateButton = binding.button3
        deleteButton = binding.button4
        recyclerView = binding.recyclerView

        // Setup RecyclerView and Adapter
        galleryAdapter = MyAdapter(galleryViewModel)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView!!.adapter = galleryAdapter

        // Observe LiveData from ViewModel

        galleryViewModel.allHouse.observe(viewLifecycleOwner) { users ->
            // Update adapter with the new list of houses
            if (users != null) {
                // LiveData delivers to observers on the main thread, and runOnUiThread runs the
                // block at once when already on that thread. Because the observer was registered
                // with viewLifecycleOwner, it stops receiving updates once the view is destroyed.
                requireActivity().runOnUiThread {
                    galleryAdapter.submitList(users)
                }
            }
        }


                // Save button click listener
                saveButton.setOnClickListener {
                    // Field text is read on the click, before the coroutine starts, so later edits
                    // do not change what is saved.
                    val name = nameEditText.text.toString()
                    val age = ageEditText.text.toString()
                    val address = addressEditText.text.toString()
                    val phoneNumber = mobileEditText.text.toString()

                    // lifecycleScope follows the fragment's lifecycle, not the view's, and is
                    // cancelled when the fragment is destroyed.
                    lifecycleScope.launch {

                        val userData =
                            House(
                                    name = name,
                                    house_no = age,
                                    house_address = address,
                                    mobile = phoneNumber
                            )
                        // lifecycleScope.launch already defaults to the main dispatcher, so insert
                        // is called on the main thread either way.
                        withContext(Dispatchers.Main) {
                            galleryViewModel.insert(userData)

                            // The work request has no constraints or input data. It is enqueued
                            // right after insert returns, whatever work insert may still be doing
                            // asynchronously.
                            val work = OneTimeWorkRequestBuilder<MyWorker>().build()

                            // requireContext throws IllegalStateException if the fragment is no
                            // longer attached when this runs.
                            WorkManager.getInstance(requireContext()).enqueue(work)
                        }
                    }
                }


        // Display button click listener
        displayButton.setOnClickListener {
            val intent = Intent(requireContext(), PrintActivity::class.java)
            startActivity(intent)
        }
    }

    private fun saveHouseData(user: House) {
        // The insert call runs on the IO dispatcher. Any exception is caught, and the error toast
        // is then shown from the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                galleryViewModel.insert(user)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Error saving user", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * The database lookup runs on IO. If getDatabase and userDao return without throwing, the
     * success toast is shown, and any exception shows the error toast instead.
     */
    private fun saveUserData(user: User) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                AppDatabase.getDatabase(requireContext()).userDao()
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                            requireContext(),
                            "User saved successfully",
                            Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Error saving user", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the binding getter throws, so nothing may touch binding until the next
        // onCreateView.
        _binding = null
    }
}
