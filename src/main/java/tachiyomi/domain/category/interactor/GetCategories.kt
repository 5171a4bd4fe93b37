/*
 * Holds a CategoryRepository; it defines no operations of its own.
 */
package tachiyomi.domain.category.interactor

import tachiyomi.data.category.CategoryRepository

class GetCategories(val categoryRepository: CategoryRepository)
