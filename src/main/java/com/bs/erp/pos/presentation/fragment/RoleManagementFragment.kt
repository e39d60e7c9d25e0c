/*
 * Lists roles from the local database and lets a user with edit permission add, edit or delete
 * them. onViewCreated opens the database, binds the views, builds the adapter with edit and delete
 * callbacks, and then loads the list. Each successful write calls loadRoles again to refresh the
 * adapter. Permission is read fresh from AccessManager on every access and is checked again inside
 * each action, not only by hiding the add button. Database work runs in coroutines: cancellation
 * is rethrown, and other errors are logged and shown as a toast.
 */
package com.bs.erp.pos.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.presentation.adapter.RoleAdapter
import com.bs.erp.pos.presentation.dialog.RoleDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

class RoleManagementFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var fabAdd: FloatingActionButton
    private lateinit var roleAdapter: RoleAdapter
    /**
     * Assigned only in onViewCreated, so calling loadRoles or any write before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase

    /**
     * A computed getter, so each read calls AccessManager again, and requireContext throws if the
     * fragment is not attached.
     */
    private val canEditRoles: Boolean
        get() = AccessManager.canEditRoles(requireContext())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_role_management, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before loadRoles, which reads database on its first line.
        database = AppDatabase.getDatabase(requireContext())
        // Order matters here: initViews assigns recyclerView, which setupRecyclerView uses, and
        // setupRecyclerView creates roleAdapter, which loadRoles submits to.
        initViews(view)
        setupRecyclerView()
        setupClickListeners()
        loadRoles()
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        fabAdd = view.findViewById(R.id.fab_add)
        
        // Visibility is set once when the view is created; a later permission change does not
        // update it, but the click handler checks canEditRoles again.
        fabAdd.visibility = if (canEditRoles) View.VISIBLE else View.GONE
    }

    private fun setupRecyclerView() {
        // canEdit receives the permission value read at this moment, not the getter, so the
        // adapter keeps that value until the view is recreated.
        roleAdapter = RoleAdapter(
            canEdit = canEditRoles,
            onEditClick = { role -> showEditRoleDialog(role) },
            onDeleteClick = { role -> deleteRole(role) }
        )

        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = roleAdapter
        }
    }

    private fun setupClickListeners() {
        fabAdd.setOnClickListener {
            if (!canEditRoles) {
                Toast.makeText(requireContext(), "Only system admin can create roles.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showAddRoleDialog()
        }
    }
    
    /**
     * Internal, so it can be called from outside this fragment, but only while a view exists,
     * because viewLifecycleOwner throws otherwise.
     */
    internal fun loadRoles() {
        // The coroutine is tied to the view's lifecycle and is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val roles = database.roleDao().getAllRoles()
                roleAdapter.submitList(roles)
            } catch (e: CancellationException) {
                throw e // Must rethrow to preserve cancellation semantics
            } catch (e: Exception) {
                Timber.e(e, "Error loading roles: ${e.message}")
                // Uses the nullable context instead of requireContext so that an error arriving
                // after detach does not throw a second exception.
                context?.let {
                    Toast.makeText(it, "Error loading roles: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    
    private fun showAddRoleDialog() {
        if (!canEditRoles) {
            Toast.makeText(requireContext(), "Only system admin can create roles.", Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = RoleDialogFragment.newInstance(
            onSaveListener = { role ->
                lifecycleScope.launch {
                    try {
                        database.roleDao().insertRole(role)
                        Toast.makeText(requireContext(), "Role added successfully", Toast.LENGTH_SHORT).show()
                        loadRoles()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Timber.e(e, "Error adding role: ${e.message}")
                        Toast.makeText(requireContext(), "Error adding role: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
        dialog.show(parentFragmentManager, "AddRoleDialog")
    }

    private fun showEditRoleDialog(role: Role) {
        if (!canEditRoles) {
            Toast.makeText(requireContext(), "Only system admin can edit roles.", Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = RoleDialogFragment.newInstance(
            role = role,
            onSaveListener = { updatedRole ->
                lifecycleScope.launch {
                    try {
                        // An edit is saved through the same insertRole call as an add, passing the
                        // role object returned by the dialog.
                        database.roleDao().insertRole(updatedRole)
                        Toast.makeText(requireContext(), "Role updated successfully", Toast.LENGTH_SHORT).show()
                        loadRoles()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Timber.e(e, "Error updating role: ${e.message}")
                        Toast.makeText(requireContext(), "Error updating role: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
        dialog.show(parentFragmentManager, "EditRoleDialog")
    }

    private fun deleteRole(role: Role) {
        if (!canEditRoles) {
            Toast.makeText(requireContext(), "Only system admin can delete roles.", Toast.LENGTH_SHORT).show()
            return
        }

        // System roles are rejected before any database call, so the delete button cannot remove
        // them even when the user has edit rights.
        if (role.isSystemRole) {
            Toast.makeText(requireContext(), "Cannot delete system roles", Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            try {
                // Deletes by roleId alone, with no confirmation step; the adapter's delete click
                // comes straight here.
                database.roleDao().deleteRole(role.roleId)
                Toast.makeText(requireContext(), "Role deleted successfully", Toast.LENGTH_SHORT).show()
                loadRoles()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Error deleting role: ${e.message}")
                Toast.makeText(requireContext(), "Error deleting role: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
