/*
 * Declares ProductRepository as a class with no constructor parameters or members.
 */
package com.bs.erp.pos.data.repository

class ProductRepository
