/*
 * Empty marker interface that bounds the view model type ItemViewHolder binds.
 */
package com.liulishuo.sprout.adapter

interface IViewModel
